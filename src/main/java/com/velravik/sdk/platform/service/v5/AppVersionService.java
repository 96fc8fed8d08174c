/*
 * Asks the platform for the latest app release. getLatestAppVersion packs its four arguments into
 * a request and sends it through a Retrofit interface built for that one call. It then wraps the
 * reply so callers get a GetLatestAppVersionResult observable.
 */
package com.velravik.sdk.platform.service.v5;

import com.velravik.sdk.http.retrofit.PlatformApiRetrofit;
import com.velravik.sdk.platform.api.v5.IAppVersionServiceInterface;
import com.velravik.sdk.platform.observable.PlatformObservableWrapper;
import com.velravik.sdk.platform.request.v5.appversion.GetLatestAppVersionRequest;
import com.velravik.sdk.platform.response.v5.appversion.GetLatestAppVersionResponse;
import com.velravik.sdk.platform.result.v5.appversion.GetLatestAppVersionResult;

import rx.Observable;

/**
 * The platform's app release service.
 */
public class AppVersionService {

    /**
     * volatile so that a thread which sees the field non-null also sees a fully built instance
     * under the double-checked locking below.
     */
    private static volatile AppVersionService mService;

    private AppVersionService() {
    }

    public static AppVersionService getService() {
        if (mService == null) {
            synchronized (AppVersionService.class) {
                if (mService == null) {
                    mService = new AppVersionService();
                }
            }
        }
        return mService;
    }

    public Observable<GetLatestAppVersionResult> getLatestAppVersion(int requestId, int appType, String packageName, int versionCode) {
        GetLatestAppVersionRequest request = new GetLatestAppVersionRequest(requestId, appType, packageName, versionCode);
        IAppVersionServiceInterface serviceInterface = new PlatformApiRetrofit<>(IAppVersionServiceInterface.class).getRxCallService();
        Observable<GetLatestAppVersionResponse> observable = serviceInterface.getLatestAppVersion(request);
        // The empty braces make an anonymous subclass, so the response and result type arguments
        // stay in its superclass signature at run time.
        return new PlatformObservableWrapper<GetLatestAppVersionResponse, GetLatestAppVersionResult>(
                observable, request, true) {
        }.get();
    }
}
