/*
 * Declares the Retrofit endpoints for the v3 cloud storage commands, each a POST that sends its
 * request object as the body and returns an RxJava 1 Observable of the matching response. The Host
 * and ApiVersion annotations on the interface apply to every method alike.
 */
package com.velravik.sdk.platform.api.cloud;

import com.velravik.sdk.http.annotation.ApiVersion;
import com.velravik.sdk.http.annotation.Host;
import com.velravik.sdk.platform.request.cloud.DeviceGetCloudStateRequest;
import com.velravik.sdk.platform.request.cloud.GetCloudRecordListRequest;
import com.velravik.sdk.platform.request.cloud.GetCloudRecordPlayInfoRequest;
import com.velravik.sdk.platform.request.cloud.GetCloudSecurityTokensRequest;
import com.velravik.sdk.platform.request.cloud.GetDeviceServersRequest;
import com.velravik.sdk.platform.request.cloud.GetLiveVIPPurchasePageURLRequest;
import com.velravik.sdk.platform.request.cloud.GetMsgSecurityTokensRequest;
import com.velravik.sdk.platform.request.cloud.GetPayWebServersRequest;
import com.velravik.sdk.platform.response.cloud.DeviceGetCloudStateResponse;
import com.velravik.sdk.platform.response.cloud.GetCloudRecordListResponse;
import com.velravik.sdk.platform.response.cloud.GetCloudRecordPlayInfoResponse;
import com.velravik.sdk.platform.response.cloud.GetCloudSecurityTokensResponse;
import com.velravik.sdk.platform.response.cloud.GetDeviceServersResponse;
import com.velravik.sdk.platform.response.cloud.GetLiveVIPPurchasePageURLResponse;
import com.velravik.sdk.platform.response.cloud.GetMsgSecurityTokensResponse;
import com.velravik.sdk.platform.response.cloud.GetPayWebServersResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The cloud storage commands of the v3 API. The command name in each path matches the one its
 * request passes to the super constructor.
 */
@Host("video-cms.platform.example")
@ApiVersion(ApiVersion.Version.CMS_V3)
public interface ICloudServiceInterface {

    /**
     * Each of the eight paths carries client_id as a %1s Formatter placeholder and token with no
     * value, so the URL works only once that placeholder is formatted, and a change to this query
     * form has to be made on all eight.
     */
    @POST("/api/app/v3/cloud/cmd/DeviceGetCloudState2?client_id=%1s&token=")
    Observable<DeviceGetCloudStateResponse> getCloudState(@Body DeviceGetCloudStateRequest request);

    /**
     * Retrofit can return Observable only when an RxJava 1 call adapter is added to the Retrofit
     * instance that builds this interface.
     */
    @POST("/api/app/v3/cloud/cmd/GetCloudRecordList?client_id=%1s&token=")
    Observable<GetCloudRecordListResponse> getCloudRecordList(@Body GetCloudRecordListRequest request);

    @POST("/api/app/v3/cloud/cmd/GetCloudRecordPlayInfo?client_id=%1s&token=")
    Observable<GetCloudRecordPlayInfoResponse> getCloudRecordPlayInfo(@Body GetCloudRecordPlayInfoRequest request);

    @POST("/api/app/v3/cloud/cmd/GetCloudSecurityTokens?client_id=%1s&token=")
    Observable<GetCloudSecurityTokensResponse> getCloudSecurityTokens(@Body GetCloudSecurityTokensRequest request);

    @POST("/api/app/v3/cloud/cmd/GetMsgSecurityTokens?client_id=%1s&token=")
    Observable<GetMsgSecurityTokensResponse> getMsgSecurityTokens(@Body GetMsgSecurityTokensRequest request);

    @POST("/api/app/v3/cloud/cmd/GetDeviceServers?client_id=%1s&token=")
    Observable<GetDeviceServersResponse> getDeviceServers(@Body GetDeviceServersRequest request);

    @POST("/api/app/v3/cloud/cmd/GetPayWebServers?client_id=%1s&token=")
    Observable<GetPayWebServersResponse> getPayWebServers(@Body GetPayWebServersRequest request);

    @POST("/api/app/v3/cloud/cmd/GetLiveVIPPurchasePageURL?client_id=%1s&token=")
    Observable<GetLiveVIPPurchasePageURLResponse> getLiveVIPPurchasePageURL(@Body GetLiveVIPPurchasePageURLRequest request);
}
