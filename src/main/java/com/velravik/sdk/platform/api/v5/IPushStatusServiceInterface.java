/*
 * Declares three Retrofit POST calls of the v5 push module. Their request and response types come
 * from the platform.request.push and platform.response.push packages, not the v5 packages that
 * other interfaces use.
 */
package com.velravik.sdk.platform.api.v5;

import com.velravik.sdk.dns.host.DnsManager;
import com.velravik.sdk.http.annotation.ApiVersion;
import com.velravik.sdk.http.annotation.Host;
import com.velravik.sdk.platform.request.push.ReportPushMetaDataRequest;
import com.velravik.sdk.platform.request.push.ReportPushReceivedRequest;
import com.velravik.sdk.platform.request.push.SelectPushPlatformRequest;
import com.velravik.sdk.platform.response.push.ReportPushMetaDataResponse;
import com.velravik.sdk.platform.response.push.ReportPushReceivedResponse;
import com.velravik.sdk.platform.response.push.SelectPushPlatformResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Push registration: which push platforms deliver, their tokens, and which pushes arrived.
 */
@Host(DnsManager.VELRAVIK_HOST)
@ApiVersion(ApiVersion.Version.CMS_V5)
public interface IPushStatusServiceInterface {

    /**
     * This sends SelectPushPlatform; every call in this interface has its own reply type.
     */
    @POST("/api/app/v5/push/cmd/SelectPushPlatform?client_id=%1s&token=")
    Observable<SelectPushPlatformResponse> selectPushPlatform(@Body SelectPushPlatformRequest request);

    /**
     * ReportPushMetaData and ReportPushReceived are separate commands, and neither replies with
     * BaseResponse.
     */
    @POST("/api/app/v5/push/cmd/ReportPushMetaData?client_id=%1s&token=")
    Observable<ReportPushMetaDataResponse> reportPushMetaData(@Body ReportPushMetaDataRequest request);

    @POST("/api/app/v5/push/cmd/ReportPushReceived?client_id=%1s&token=")
    Observable<ReportPushReceivedResponse> reportPushReceived(@Body ReportPushReceivedRequest request);
}
