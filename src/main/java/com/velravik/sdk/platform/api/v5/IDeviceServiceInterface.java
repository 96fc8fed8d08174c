/*
 * Declares the Retrofit POST calls of the v5 device module: two list reads with their own response
 * types, and an add command whose reply is the shared BaseResponse.
 */
package com.velravik.sdk.platform.api.v5;

import com.velravik.sdk.http.annotation.ApiVersion;
import com.velravik.sdk.http.annotation.Host;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.device.AddDeviceRequest;
import com.velravik.sdk.platform.request.v5.device.GetDeviceListRequest;
import com.velravik.sdk.platform.request.v5.device.GetSubDeviceListRequest;
import com.velravik.sdk.platform.response.v5.device.GetDeviceListResponse;
import com.velravik.sdk.platform.response.v5.device.GetSubDeviceListResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The user's device list. Each path names the command its request sends.
 */
@Host("video-cms.platform.example")
@ApiVersion(ApiVersion.Version.CMS_V5)
public interface IDeviceServiceInterface {

    @POST("/api/app/v5/device/cmd/UserDeviceList?client_id=%1s&token=")
    Observable<GetDeviceListResponse> getDeviceList(@Body GetDeviceListRequest request);

    /**
     * UserSubDeviceList is a separate command from UserDeviceList, with its own request and
     * response types.
     */
    @POST("/api/app/v5/device/cmd/UserSubDeviceList?client_id=%1s&token=")
    Observable<GetSubDeviceListResponse> getSubDeviceList(@Body GetSubDeviceListRequest request);

    /**
     * Only code and msg come back, so isSuccess (code 0) is how a caller tells whether the add
     * went through.
     */
    @POST("/api/app/v5/device/cmd/UserDeviceAdd?client_id=%1s&token=")
    Observable<BaseResponse> addDevice(@Body AddDeviceRequest request);
}
