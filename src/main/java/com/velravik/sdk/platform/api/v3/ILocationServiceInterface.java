package com.velravik.sdk.platform.api.v3;

import com.velravik.sdk.http.annotation.ApiVersion;
import com.velravik.sdk.http.annotation.Host;
import com.velravik.sdk.platform.request.countrycode.GetCountryCodesRequest;
import com.velravik.sdk.platform.request.location.GetCurrentCountryCodeRequest;
import com.velravik.sdk.platform.request.location.GetLocationRequest;
import com.velravik.sdk.platform.response.countrycode.GetCountryCodesResponse;
import com.velravik.sdk.platform.response.location.GetCurrentCountryCodeResponse;
import com.velravik.sdk.platform.response.location.GetLocationResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The v3 location calls: the country list with phone codes and the region of an address. All are
 * asked before a login, so they carry the fixed token 0.notoken.
 */
@ApiVersion(ApiVersion.Version.CMS_V3)
@Host("video-cms.platform.example")
public interface ILocationServiceInterface {
    @POST("/api/app/v3/location/cmd/GetCountryCodes?client_id=%1s&token=0.notoken")
    Observable<GetCountryCodesResponse> getCountryCodes(@Body GetCountryCodesRequest request);

    @POST("/api/app/v3/location/cmd/GetCurrentCountryCode?client_id=%1s&token=0.notoken")
    Observable<GetCurrentCountryCodeResponse> getCurrentCountryCode(@Body GetCurrentCountryCodeRequest request);

    @POST("/api/app/v3/location/cmd/GetPosInfo?client_id=%1s&token=0.notoken")
    Observable<GetLocationResponse> getLocation(@Body GetLocationRequest request);
}
