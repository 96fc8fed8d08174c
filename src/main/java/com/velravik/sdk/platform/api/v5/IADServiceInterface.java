/*
 * Declares the Retrofit endpoints for the three v5 ad calls. Each method POSTs its request object
 * as the body to its own command path on the annotated host and returns an RxJava Observable of
 * the matching response type. ADService builds a proxy of this interface and wraps each Observable
 * into a result.
 */
package com.velravik.sdk.platform.api.v5;

import com.velravik.sdk.http.annotation.ApiVersion;
import com.velravik.sdk.http.annotation.Host;
import com.velravik.sdk.platform.request.v5.ad.GetAttentionADRequest;
import com.velravik.sdk.platform.request.v5.ad.GetBannerADRequest;
import com.velravik.sdk.platform.request.v5.ad.GetSplashADRequest;
import com.velravik.sdk.platform.response.v5.ad.GetAttentionADResponse;
import com.velravik.sdk.platform.response.v5.ad.GetBannerADResponse;
import com.velravik.sdk.platform.response.v5.ad.GetSplashADResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

@Host("app-api.platform.example")
@ApiVersion(ApiVersion.Version.CMS_V5)
public interface IADServiceInterface {
    /**
     * Each path carries client_id and token as query parameters besides the body; the three
     * methods differ only in command name and in request and response types.
     */
    @POST("/api/app/v5/appad/cmd/AppadGetBannerAds?client_id=%1s&token=")
    Observable<GetBannerADResponse> getBannerAD(@Body GetBannerADRequest request);

    @POST("/api/app/v5/appad/cmd/AppadGetSplashAds?client_id=%1s&token=")
    Observable<GetSplashADResponse> getSplashAD(@Body GetSplashADRequest request);

    @POST("/api/app/v5/appad/cmd/AppGetAttentionInfos?client_id=%1s&token=")
    Observable<GetAttentionADResponse> getAttentionAD(@Body GetAttentionADRequest request);
}
