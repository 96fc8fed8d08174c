/*
 * Builds the observables for the v5 cloud calls of the platform. Each call method packs its
 * arguments into a request object, pairs the Retrofit call for that request with the request
 * itself in a PlatformObservableWrapper typed by the response and result classes, and returns the
 * wrapper's observable. Nothing is subscribed here: callers such as AutoPayHelper and
 * ClientTokenHelper subscribe and pick the thread. The one instance holds no state, so its methods
 * can be called from any thread.
 */
package com.velravik.sdk.cloud.v5;

import com.velravik.sdk.http.retrofit.PlatformApiRetrofit;
import com.velravik.sdk.platform.api.cloud.ICloudServiceV5Interface;
import com.velravik.sdk.platform.observable.PlatformObservableWrapper;
import com.velravik.sdk.platform.request.cloud.CloudRecordExistedStateRequest;
import com.velravik.sdk.platform.request.cloud.GetActivityServiceListRequest;
import com.velravik.sdk.platform.request.cloud.GetAutoPayStateRequest;
import com.velravik.sdk.platform.request.cloud.GetClientTokenRequest;
import com.velravik.sdk.platform.request.cloud.GetLiveVIPInfoRequest;
import com.velravik.sdk.platform.response.cloud.CloudRecordExistedStateResponse;
import com.velravik.sdk.platform.response.cloud.GetActivityServiceListResponse;
import com.velravik.sdk.platform.response.cloud.GetAutoPayStateResponse;
import com.velravik.sdk.platform.response.cloud.GetLiveVIPInfoResponse;
import com.velravik.sdk.platform.result.cloud.GetAutoPayStateResult;
import com.velravik.sdk.platform.result.cloud.GetClientTokenResult;
import com.velravik.sdk.platform.result.cloud.GetLiveVIPInfoResult;
import com.velravik.sdk.platform.result.cloud.GetRecordPeriodResult;

import java.util.List;

import rx.Observable;

/**
 * The v5 cloud calls: which days hold records, promotions, payment client tokens, the user's
 * payment mode and the live-VIP state of devices.
 */
public class CloudService {

    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
     * built object.
     */
    private static volatile CloudService sInstance;

    private CloudService() {
    }

    public static CloudService getInstance() {
        if (sInstance == null) {
            synchronized (CloudService.class) {
                // Checked a second time under the lock, because two threads can both pass the
                // first check before either creates the instance.
                if (sInstance == null) {
                    sInstance = new CloudService();
                }
            }
        }
        return sInstance;
    }

    /**
     * Builds a new service proxy on every call; no proxy is kept between calls.
     */
    private static ICloudServiceV5Interface api() {
        return new PlatformApiRetrofit<>(ICloudServiceV5Interface.class).getRxCallService();
    }

    /**
     * For each of days days from startTime (the start of the first day, epoch milliseconds), in
     * order, whether the device channel has cloud records on it.
     */
    public Observable<GetRecordPeriodResult> getCloudRecordExistedState(int requestId, String deviceId, int channel,
                                                                        long startTime, int days) {
        // startTime and days go into the request unchanged; for example, days 7 from the start of
        // a Monday asks for seven answers, Monday through Sunday.
        CloudRecordExistedStateRequest request = new CloudRecordExistedStateRequest(requestId, deviceId, channel, startTime, days);
        // The empty braces make an anonymous subclass, so the two type arguments stay readable at
        // run time through its generic superclass.
        return new PlatformObservableWrapper<CloudRecordExistedStateResponse, GetRecordPeriodResult>(
                api().getCloudRecordExistedState(request), request, true) {
        }.get();
    }

    public Observable<GetActivityServiceListResult> getActivityServiceList(int requestId, String deviceId, String language) {
        GetActivityServiceListRequest request = new GetActivityServiceListRequest(requestId, deviceId, language);
        return new PlatformObservableWrapper<GetActivityServiceListResponse, GetActivityServiceListResult>(
                api().getActivityServiceList(request), request, true) {
        }.get();
    }

    /**
     * ClientTokenHelper passes requestId 1 and decides itself whether a token with an empty
     * client_token counts as no token.
     */
    public Observable<GetClientTokenResult> getClientToken(int requestId) {
        GetClientTokenRequest request = new GetClientTokenRequest(requestId);
        return new PlatformObservableWrapper<ClientTokenResponse, GetClientTokenResult>(
                api().getClientToken(request), request, true) {
        }.get();
    }

    /**
     * AutoPayHelper calls this with requestId 1 and keeps the result's mode in UserCache.
     */
    public Observable<GetAutoPayStateResult> getAutoPayState(int requestId) {
        GetAutoPayStateRequest request = new GetAutoPayStateRequest(requestId);
        return new PlatformObservableWrapper<GetAutoPayStateResponse, GetAutoPayStateResult>(
                api().getAutoPayState(request), request, true) {
        }.get();
    }

    /**
     * The device ids go into one request as given, so a single call asks about all of them.
     */
    public Observable<GetLiveVIPInfoResult> getLiveVIPInfo(int requestId, List<String> deviceIds) {
        GetLiveVIPInfoRequest request = new GetLiveVIPInfoRequest(requestId, deviceIds);
        return new PlatformObservableWrapper<GetLiveVIPInfoResponse, GetLiveVIPInfoResult>(
                api().getLiveVIPInfo(request), request, true) {
        }.get();
    }
}
