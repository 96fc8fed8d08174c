/*
 * Declares Retrofit POST calls of the v5 deviceinfo module; each takes its request as the body and
 * returns an Observable of a reply. Commands that only report success or failure return the shared
 * BaseResponse, so callers test isSuccess (code 0) and read msg when it fails. The other commands
 * have their own response types. All paths put %1s in client_id and leave token empty.
 */
package com.velravik.sdk.platform.api.v5;

import com.velravik.sdk.http.annotation.ApiVersion;
import com.velravik.sdk.http.annotation.Host;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.deviceinfo.CheckUserDevPwdNilRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.GetDevClassPermissionRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.GetDeviceAddedOnlineInfoRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.GetDeviceBaseInfoRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.GetDeviceBatteryRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.GetDeviceTimeInfoRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.ListTimeZoneRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.SetUserDevPwdRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.CheckUserDevPwdRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.GetDeviceWifiPassRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.HandleUserDeviceShareRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.ListDevLocalUserRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.ListDeviceSharerRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.SetDeviceTimeInfoRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.UserDevShareWithPwdRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.UserDeviceDelRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.UserDeviceEditRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.UserDeviceShareDelRequest;
import com.velravik.sdk.platform.request.v5.ephone.GetPhonePutInfoRequest;
import com.velravik.sdk.platform.response.v5.deviceinfo.CheckUserDevPwdNilResponse;
import com.velravik.sdk.platform.response.v5.deviceinfo.GetDevClassPermissionResponse;
import com.velravik.sdk.platform.response.v5.deviceinfo.GetDeviceAddedOnlineInfoResponse;
import com.velravik.sdk.platform.response.v5.deviceinfo.GetDeviceBaseInfoResponse;
import com.velravik.sdk.platform.response.v5.deviceinfo.GetDeviceBatteryResponse;
import com.velravik.sdk.platform.response.v5.deviceinfo.GetDeviceTimeInfoResponse;
import com.velravik.sdk.platform.response.v5.deviceinfo.ListTimeZoneResponse;
import com.velravik.sdk.platform.response.v5.deviceinfo.GetDeviceWifiPassResponse;
import com.velravik.sdk.platform.response.v5.deviceinfo.ListDevLocalUserResponse;
import com.velravik.sdk.platform.response.v5.deviceinfo.ListDeviceSharerResponse;
import com.velravik.sdk.platform.response.v5.ephone.GetPhonePutInfoResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * What the platform keeps about single devices: deleting, renaming, sharing, time zone, Wi-Fi
 * and make. Each path names the command its request sends.
 */
@Host("video-cms.platform.example")
@ApiVersion(ApiVersion.Version.CMS_V5)
public interface IDeviceInfoServiceInterface {

    /**
     * The reply is only a BaseResponse, so a nonzero code is the sole sign of failure, with the
     * server's text in msg.
     */
    @POST("/api/app/v5/deviceinfo/cmd/UserDeviceDel?client_id=%1s&token=")
    Observable<BaseResponse> delDevice(@Body UserDeviceDelRequest request);

    /**
     * UserDeviceShareDel is a different command from UserDeviceDel above, though both reply with
     * BaseResponse.
     */
    @POST("/api/app/v5/deviceinfo/cmd/UserDeviceShareDel?client_id=%1s&token=")
    Observable<BaseResponse> delSharedDevice(@Body UserDeviceShareDelRequest request);

    /**
     * The method is named setDeviceAlia but sends the command UserDeviceEdit; match it to server
     * behaviour by the command name.
     */
    @POST("/api/app/v5/deviceinfo/cmd/UserDeviceEdit?client_id=%1s&token=")
    Observable<BaseResponse> setDeviceAlia(@Body UserDeviceEditRequest request);

    @POST("/api/app/v5/deviceinfo/cmd/GetDevClassPermission?client_id=%1s&token=")
    Observable<GetDevClassPermissionResponse> getDevClassPermission(@Body GetDevClassPermissionRequest request);

    @POST("/api/app/v5/deviceinfo/cmd/GetDeviceBattery?client_id=%1s&token=")
    Observable<GetDeviceBatteryResponse> getDeviceBattery(@Body GetDeviceBatteryRequest request);

    @POST("/api/app/v5/deviceinfo/cmd/GetDeviceTimeInfo?client_id=%1s&token=")
    Observable<GetDeviceTimeInfoResponse> getDeviceTimeInfo(@Body GetDeviceTimeInfoRequest request);

    /**
     * This pairs with getDeviceTimeInfo above, which reads the time info through its own response
     * type; this write replies with BaseResponse only.
     */
    @POST("/api/app/v5/deviceinfo/cmd/SetDeviceTimeInfo?client_id=%1s&token=")
    Observable<BaseResponse> setDeviceTimeInfo(@Body SetDeviceTimeInfoRequest request);

    @POST("/api/app/v5/deviceinfo/cmd/ListTimeZone?client_id=%1s&token=")
    Observable<ListTimeZoneResponse> listTimeZone(@Body ListTimeZoneRequest request);

    /**
     * SetUserDevPwd, CheckUserDevPwd and CheckUserDevPwdNil are three separate commands. The first
     * two reply with BaseResponse, the last with its own response type.
     */
    @POST("/api/app/v5/deviceinfo/cmd/SetUserDevPwd?client_id=%1s&token=")
    Observable<BaseResponse> setUserDevPwd(@Body SetUserDevPwdRequest request);

    /**
     * The reply is a BaseResponse, so the outcome of the check is carried only in code and msg.
     */
    @POST("/api/app/v5/deviceinfo/cmd/CheckUserDevPwd?client_id=%1s&token=")
    Observable<BaseResponse> checkUserDevPwd(@Body CheckUserDevPwdRequest request);

    @POST("/api/app/v5/deviceinfo/cmd/GetDeviceWifiPass?client_id=%1s&token=")
    Observable<GetDeviceWifiPassResponse> getDeviceWifiPass(@Body GetDeviceWifiPassRequest request);

    /**
     * The request and response types come from the ephone packages, even though the path is under
     * the deviceinfo module.
     */
    @POST("/api/app/v5/deviceinfo/cmd/GetPhonePutInfo?client_id=%1s&token=")
    Observable<GetPhonePutInfoResponse> getPhonePutInfo(@Body GetPhonePutInfoRequest request);

    @POST("/api/app/v5/deviceinfo/cmd/HandleUserDeviceShare?client_id=%1s&token=")
    Observable<BaseResponse> handleUserDeviceShare(@Body HandleUserDeviceShareRequest request);

    /**
     * This is not the same call as listDeviceSharer in IShareServiceInterface. That one sends
     * share/cmd/ListDeviceSharer with request and response classes from the platform.share
     * package; this one sends the deviceinfo command with classes of the same simple names from
     * the v5.deviceinfo packages.
     */
    @POST("/api/app/v5/deviceinfo/cmd/ListDeviceSharer?client_id=%1s&token=")
    Observable<ListDeviceSharerResponse> listDeviceSharer(@Body ListDeviceSharerRequest request);

    /**
     * This is another command that replies with BaseResponse only; code and msg are all that tell
     * the caller how it went.
     */
    @POST("/api/app/v5/deviceinfo/cmd/UserDevShareWithPwd?client_id=%1s&token=")
    Observable<BaseResponse> userDevShareWithPwd(@Body UserDevShareWithPwdRequest request);

    @POST("/api/app/v5/deviceinfo/cmd/CheckUserDevPwdNil?client_id=%1s&token=")
    Observable<CheckUserDevPwdNilResponse> checkUserDevPwdNil(@Body CheckUserDevPwdNilRequest request);

    @POST("/api/app/v5/deviceinfo/cmd/ListDevLocalUser?client_id=%1s&token=")
    Observable<ListDevLocalUserResponse> listDevLocalUser(@Body ListDevLocalUserRequest request);

    @POST("/api/app/v5/deviceinfo/cmd/GetDeviceBaseInfo?client_id=%1s&token=")
    Observable<GetDeviceBaseInfoResponse> getDeviceBaseInfo(@Body GetDeviceBaseInfoRequest request);

    /**
     * GetDeviceBaseInfo and GetDeviceAddedOnlineInfo are separate commands, each with its own
     * reply type rather than BaseResponse.
     */
    @POST("/api/app/v5/deviceinfo/cmd/GetDeviceAddedOnlineInfo?client_id=%1s&token=")
    Observable<GetDeviceAddedOnlineInfoResponse> getDeviceAddedOnlineInfo(@Body GetDeviceAddedOnlineInfoRequest request);
}
