/*
 * Declares Retrofit POST calls for the v5 cloud commands; each posts its request object as the
 * body and returns an Observable of that command's own response type. Every path puts the %1s
 * placeholder in client_id and leaves token empty, unlike the paths of calls made before a login,
 * which carry 0.notoken.
 */
package com.velravik.sdk.platform.api.cloud;

import com.velravik.sdk.cloud.v5.ClientTokenResponse;
import com.velravik.sdk.http.annotation.ApiVersion;
import com.velravik.sdk.http.annotation.Host;
import com.velravik.sdk.platform.request.cloud.CloudRecordExistedStateRequest;
import com.velravik.sdk.platform.request.cloud.GetActivityServiceListRequest;
import com.velravik.sdk.platform.request.cloud.GetAutoPayStateRequest;
import com.velravik.sdk.platform.request.cloud.GetClientTokenRequest;
import com.velravik.sdk.platform.request.cloud.GetLiveVIPInfoRequest;
import com.velravik.sdk.platform.request.cloud.GetUserCloudInfoRequest;
import com.velravik.sdk.platform.response.cloud.CloudRecordExistedStateResponse;
import com.velravik.sdk.platform.response.cloud.GetActivityServiceListResponse;
import com.velravik.sdk.platform.response.cloud.GetAutoPayStateResponse;
import com.velravik.sdk.platform.response.cloud.GetLiveVIPInfoResponse;
import com.velravik.sdk.platform.response.cloud.GetUserCloudInfoResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The cloud plan, promotion and payment commands of the v5 API. The command name in each path
 * matches the one its request passes to the super constructor.
 */
@Host("video-cms.platform.example")
@ApiVersion(ApiVersion.Version.CMS_V5)
public interface ICloudServiceV5Interface {

    /**
     * The command in the path carries a _v2 suffix that the method name lacks. With Retrofit's
     * RxJava call adapter, the returned Observable posts nothing until it is subscribed, and it
     * posts again for each new subscriber.
     */
    @POST("/api/app/v5/cloud/cmd/UserCloudInfo_v2?client_id=%1s&token=")
    Observable<GetUserCloudInfoResponse> getUserCloudInfo(@Body GetUserCloudInfoRequest request);

    @POST("/api/app/v5/cloud/cmd/CloudRecordExistedState?client_id=%1s&token=")
    Observable<CloudRecordExistedStateResponse> getCloudRecordExistedState(@Body CloudRecordExistedStateRequest request);

    @POST("/api/app/v5/cloud/cmd/GetActivityServiceList?client_id=%1s&token=")
    Observable<GetActivityServiceListResponse> getActivityServiceList(@Body GetActivityServiceListRequest request);

    /**
     * Here the response type comes from the cloud.v5 package rather than platform.response.cloud.
     * The method name getClientToken is also shorter than the command it sends.
     */
    @POST("/api/app/v5/cloud/cmd/GetBraintreeClientToken?client_id=%1s&token=")
    Observable<ClientTokenResponse> getClientToken(@Body GetClientTokenRequest request);

    /**
     * GetAutoPayState and GetLiveVIPInfo each reply with their own type from
     * platform.response.cloud, not with BaseResponse.
     */
    @POST("/api/app/v5/cloud/cmd/GetAutoPayState?client_id=%1s&token=")
    Observable<GetAutoPayStateResponse> getAutoPayState(@Body GetAutoPayStateRequest request);

    @POST("/api/app/v5/cloud/cmd/GetLiveVIPInfo?client_id=%1s&token=")
    Observable<GetLiveVIPInfoResponse> getLiveVIPInfo(@Body GetLiveVIPInfoRequest request);
}
