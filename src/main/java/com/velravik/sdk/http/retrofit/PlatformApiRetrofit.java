package com.velravik.sdk.http.retrofit;

import com.velravik.sdk.dns.host.DnsManager;
import com.velravik.sdk.http.annotation.Host;
import com.velravik.sdk.http.okhttp.okhttpclient.OkHttpClientFactory;
import com.velravik.sdk.http.okhttp.okhttpclient.OkHttpClientType;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.schedulers.Schedulers;

/**
 * Builds the Retrofit service of a platform API interface: JSON bodies through Gson, rx
 * Observables run on the io scheduler, and the base URL that DnsManager gives for the
 * interface's @Host.
 */
public class PlatformApiRetrofit<T> {
    private final Class<T> serviceClass;

    public PlatformApiRetrofit(Class<T> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public T getRxCallService() {
        Host host = serviceClass.getAnnotation(Host.class);
        if (host == null) {
            throw new IllegalArgumentException(serviceClass.getName() + " has no @Host");
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(DnsManager.getInstance().getBaseUrl(host.value()))
                .client(OkHttpClientFactory.createClient(OkHttpClientType.PLATFORM))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
        return retrofit.create(serviceClass);
    }
}
