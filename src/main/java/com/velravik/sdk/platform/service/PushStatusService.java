/*
 * Wraps three push calls to the platform as RxJava Observables: choosing which push platform to
 * deliver through, reporting push tokens, and reporting which pushes arrived. One shared instance
 * comes from getInstance. Each method builds its request object, creates an
 * IPushStatusServiceInterface service, and passes that call and the request to
 * PlatformObservableWrapper, whose get() returns the Observable the caller subscribes to. Nothing
 * is stored between calls.
 */
package com.velravik.sdk.platform.service;

import com.velravik.sdk.http.retrofit.PlatformApiRetrofit;
import com.velravik.sdk.platform.api.v5.IPushStatusServiceInterface;
import com.velravik.sdk.platform.entity.v5.PushPlatformInfo;
import com.velravik.sdk.platform.observable.PlatformObservableWrapper;
import com.velravik.sdk.platform.request.push.ReportPushMetaDataRequest;
import com.velravik.sdk.platform.request.push.ReportPushReceivedRequest;
import com.velravik.sdk.platform.request.push.SelectPushPlatformRequest;
import com.velravik.sdk.platform.response.push.ReportPushMetaDataResponse;
import com.velravik.sdk.platform.response.push.ReportPushReceivedResponse;
import com.velravik.sdk.platform.response.push.SelectPushPlatformResponse;
import com.velravik.sdk.platform.result.push.ReportPushMetaDataResult;
import com.velravik.sdk.platform.result.push.ReportPushReceivedResult;
import com.velravik.sdk.platform.result.push.SelectPushPlatformResult;

import java.util.List;

import rx.Observable;

/**
 * The app's push registration with the platform.
 */
public class PushStatusService {
    /**
     * Volatile, so a thread that sees a non-null value also sees the fully built instance; the
     * unlocked first check in getInstance depends on this.
     */
    private static volatile PushStatusService sService;

    private PushStatusService() {
    }

    public static PushStatusService getInstance() {
        // This check runs without the lock, so the lock is only taken until the instance exists.
        if (sService == null) {
            synchronized (PushStatusService.class) {
                // Checked again under the lock because two threads can both pass the first check;
                // without this each of them would create an instance.
                if (sService == null) {
                    sService = new PushStatusService();
                }
            }
        }
        return sService;
    }

    /**
     * Which of the supported push platforms (PushPlatform values) the platform will deliver
     * through, for this channel, phone brand and country.
     */
    public Observable<SelectPushPlatformResult> selectPushPlatform(int requestId, String chanel, String phoneBrand,
                                                                   String countryCode, List<Integer> supportedPlatforms) {
        SelectPushPlatformRequest request = new SelectPushPlatformRequest(requestId, chanel, phoneBrand, countryCode, supportedPlatforms);
        // A new service proxy is built on every call; none is kept in a field.
        IPushStatusServiceInterface service = new PlatformApiRetrofit<>(IPushStatusServiceInterface.class).getRxCallService();
        // The empty braces make an anonymous subclass, so the response and result type arguments
        // stay in its generic superclass, where reflection can read them at run time.
        return new PlatformObservableWrapper<SelectPushPlatformResponse, SelectPushPlatformResult>(
                service.selectPushPlatform(request), request, true) {
        }.get();
    }

    /** Registers push tokens; a later report for the same platform replaces the earlier one. */
    public Observable<ReportPushMetaDataResult> reportPushMetaData(int requestId, List<PushPlatformInfo> infos) {
        ReportPushMetaDataRequest request = new ReportPushMetaDataRequest(requestId, infos);
        IPushStatusServiceInterface service = new PlatformApiRetrofit<>(IPushStatusServiceInterface.class).getRxCallService();
        return new PlatformObservableWrapper<ReportPushMetaDataResponse, ReportPushMetaDataResult>(
                service.reportPushMetaData(request), request, true) {
        }.get();
    }

    /** Tells the platform which pushes arrived through which push platform. */
    public Observable<ReportPushReceivedResult> reportPushReceived(int requestId, List<ReportPushReceivedRequest.PushMsgTAG> tags) {
        ReportPushReceivedRequest request = new ReportPushReceivedRequest(requestId, tags);
        IPushStatusServiceInterface service = new PlatformApiRetrofit<>(IPushStatusServiceInterface.class).getRxCallService();
        return new PlatformObservableWrapper<ReportPushReceivedResponse, ReportPushReceivedResult>(
                service.reportPushReceived(request), request, true) {
        }.get();
    }
}
