package com.velravik.sdk.http.okhttp.okhttpclient;

import okhttp3.OkHttpClient;

/**
 * Makes an OkHttp client with its own TLS checks.
 */
public interface CustomOkHttpClientInterface {
    OkHttpClient newOkHttpClient();
}
