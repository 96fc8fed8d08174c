/*
 * Declares two Retrofit POST calls of the v5 airlink module. Each posts its request as the body,
 * with the %1s client_id placeholder and an empty token in the query.
 */
package com.velravik.sdk.platform.api.v5;

import com.velravik.sdk.http.annotation.ApiVersion;
import com.velravik.sdk.http.annotation.Host;
import com.velravik.sdk.platform.request.v5.airlink.GetDevicesInTargetWifiRequest;
import com.velravik.sdk.platform.request.v5.airlink.GetSerialWifiInfoRequest;
import com.velravik.sdk.platform.response.v5.airlink.GetDevicesInTargetWifiResponse;
import com.velravik.sdk.platform.response.v5.airlink.GetSerialWifiInfoResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Setting up a device's Wi-Fi by air link. Each path names the command its request sends.
 */
@Host("video-cms.platform.example")
@ApiVersion(ApiVersion.Version.CMS_V5)
public interface IAirlinkServiceInterface {

    @POST("/api/app/v5/airlink/cmd/GetSerialWifiInfo?client_id=%1s&token=")
    Observable<GetSerialWifiInfoResponse> getSerialWifiInfo(@Body GetSerialWifiInfoRequest request);

    /**
     * Both calls here use the literal host in the Host annotation, not the DnsManager constant
     * that some other interfaces use.
     */
    @POST("/api/app/v5/airlink/cmd/GetDevicesInTargetWifi?client_id=%1s&token=")
    Observable<GetDevicesInTargetWifiResponse> getDevicesInTargetWifi(@Body GetDevicesInTargetWifiRequest request);
}
