package com.velravik.sdk.platform.api.v5;

import com.velravik.sdk.http.annotation.ApiVersion;
import com.velravik.sdk.http.annotation.Host;
import com.velravik.sdk.platform.request.v5.client.GetCurrentRegionCodeRequest;
import com.velravik.sdk.platform.request.v5.client.GetPosInfoRequest;
import com.velravik.sdk.platform.request.v5.client.GetRegionCodesRequest;
import com.velravik.sdk.platform.request.v5.client.GetSplashAdPltIDRequest;
import com.velravik.sdk.platform.response.v5.client.GetCurrentRegionCodeResponse;
import com.velravik.sdk.platform.response.v5.client.GetPosInfoResponse;
import com.velravik.sdk.platform.response.v5.client.GetRegionCodesResponse;
import com.velravik.sdk.platform.response.v5.client.GetSplashAdPltIDResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * What the platform knows about where the client is: the region list with phone codes and the
 * region of an address. All are asked before a login, so they carry the fixed token 0.notoken.
 */
@ApiVersion(ApiVersion.Version.CMS_V5)
@Host("video-cms.platform.example")
public interface IClientServiceInterface {
    @POST("/api/app/v5/client/cmd/GetRegionCodes?client_id=%1s&token=0.notoken")
    Observable<GetRegionCodesResponse> getRegionCodes(@Body GetRegionCodesRequest request);

    @POST("/api/app/v5/client/cmd/GetCurrentRegionCode?client_id=%1s&token=0.notoken")
    Observable<GetCurrentRegionCodeResponse> getCurrentRegionCode(@Body GetCurrentRegionCodeRequest request);

    @POST("/api/app/v5/client/cmd/GetPosInfo?client_id=%1s&token=0.notoken")
    Observable<GetPosInfoResponse> getPosInfo(@Body GetPosInfoRequest request);

    @POST("/api/app/v5/appad/cmd/AppadGetSplashAdPltID?client_id=%1s&token=")
    Observable<GetSplashAdPltIDResponse> getSplashAdPltID(@Body GetSplashAdPltIDRequest request);
}
