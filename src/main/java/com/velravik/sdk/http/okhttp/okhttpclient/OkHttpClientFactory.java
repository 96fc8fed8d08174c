package com.velravik.sdk.http.okhttp.okhttpclient;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.cache.UserCache;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Builds the OkHttp clients of the SDK. All of them share one connection pool and dispatcher.
 */
public class OkHttpClientFactory {
    private static final OkHttpClient BASE = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    public static OkHttpClient createClient(OkHttpClientType type) {
        if (type == OkHttpClientType.PLATFORM) {
            return BASE.newBuilder().addInterceptor(chain -> chain.proceed(fillQuery(chain.request()))).build();
        }
        return BASE;
    }

    /**
     * The platform paths carry a client_id placeholder, filled with the app's client id.
     */
    static Request fillQuery(Request request) {
        HttpUrl url = request.url();
        HttpUrl.Builder builder = url.newBuilder();
        if (url.queryParameter("client_id") != null) {
            builder.setQueryParameter("client_id", Velravik.get().getBuilder().getClientId());
        }
        // An empty token means "the signed-in user's"; the literal 0.notoken of pre-login calls stays.
        if ("".equals(url.queryParameter("token"))) builder.setQueryParameter("token", UserCache.getCache().getUser().getToken());
        return request.newBuilder().url(builder.build()).build();
    }
}
