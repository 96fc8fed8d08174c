package com.velravik.sdk.http.okhttp.okhttpclient;

/**
 * The kinds of HTTP client the SDK hands out.
 */
public enum OkHttpClientType {
    /** Plain requests with the usual timeouts. */
    DEFAULT,
    /** Platform API calls: the client fills each request's client id and token. */
    PLATFORM
}
