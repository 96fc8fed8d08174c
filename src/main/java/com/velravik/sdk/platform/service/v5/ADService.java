/*
 * Process-wide entry point for the three ad calls. Each method builds its request from the
 * arguments, gets a Retrofit proxy of IADServiceInterface, and calls the matching endpoint. It
 * then wraps the response Observable in a PlatformObservableWrapper, which yields an Observable of
 * the matching result type. The singleton holds no other state, so calls do not depend on each
 * other or on their order.
 */
package com.velravik.sdk.platform.service.v5;

import com.velravik.sdk.http.retrofit.PlatformApiRetrofit;
import com.velravik.sdk.platform.api.v5.IADServiceInterface;
import com.velravik.sdk.platform.observable.PlatformObservableWrapper;
import com.velravik.sdk.platform.request.v5.ad.GetAttentionADRequest;
import com.velravik.sdk.platform.request.v5.ad.GetBannerADRequest;
import com.velravik.sdk.platform.request.v5.ad.GetSplashADRequest;
import com.velravik.sdk.platform.response.v5.ad.GetAttentionADResponse;
import com.velravik.sdk.platform.response.v5.ad.GetBannerADResponse;
import com.velravik.sdk.platform.response.v5.ad.GetSplashADResponse;
import com.velravik.sdk.platform.result.v5.ad.GetAttentionADResult;
import com.velravik.sdk.platform.result.v5.ad.GetBannerADResult;
import com.velravik.sdk.platform.result.v5.ad.GetSplashADResult;

import rx.Observable;

/**
 * @hide
 */
public class ADService {

    /**
     * The private constructor leaves getInstance as the only way to obtain an instance.
     */
    private ADService(){

    }

    /**
     * volatile keeps other threads from seeing a half-built instance under the double-checked
     * locking below.
     */
    private static volatile ADService mService;

    public static ADService getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (null == mService) {
            synchronized (ADService.class) {
                if (null == mService) {
                    mService = new ADService();
                }
            }
        }
        return mService;
    }


    /**
     * The request, and so its context and locale reads, is built when this method is called, not
     * when the returned Observable is subscribed.
     */
    public Observable<GetBannerADResult> getBannerAD(int requestType, int pixel_x, int pixel_y, int ppi) {
        GetBannerADRequest request = new GetBannerADRequest(requestType, pixel_x, pixel_y, ppi);
        // A new Retrofit proxy is made on every call; nothing is cached on the singleton.
        IADServiceInterface serviceInterface = new PlatformApiRetrofit<>(IADServiceInterface.class).getRxCallService();
        Observable<GetBannerADResponse> observable = serviceInterface.getBannerAD(request);
        // The trailing {} makes an anonymous subclass, so the two type arguments are recorded in
        // that subclass's generic superclass. The true argument is passed through with the
        // request.
        return new PlatformObservableWrapper<GetBannerADResponse, GetBannerADResult>(
                observable, request, true) {
        }.get();
    }

    /**
     * Same flow as getBannerAD, but for the splash command and result type.
     */
    public Observable<GetSplashADResult> getSplashAD(int requestType, int pixel_x, int pixel_y, int ppi) {
        GetSplashADRequest request = new GetSplashADRequest(requestType, pixel_x, pixel_y, ppi);
        IADServiceInterface serviceInterface = new PlatformApiRetrofit<>(IADServiceInterface.class).getRxCallService();
        Observable<GetSplashADResponse> observable = serviceInterface.getSplashAD(request);
        return new PlatformObservableWrapper<GetSplashADResponse, GetSplashADResult>(
                observable, request, true) {
        }.get();
    }

    /**
     * Takes only the request type, because the attention request fills all of its fields itself.
     */
    public Observable<GetAttentionADResult> getAttentionAD(int requestType) {
        GetAttentionADRequest request = new GetAttentionADRequest(requestType);
        IADServiceInterface serviceInterface = new PlatformApiRetrofit<>(IADServiceInterface.class).getRxCallService();
        Observable<GetAttentionADResponse> observable = serviceInterface.getAttentionAD(request);
        return new PlatformObservableWrapper<GetAttentionADResponse, GetAttentionADResult>(
                observable, request, true) {
        }.get();
    }
}
