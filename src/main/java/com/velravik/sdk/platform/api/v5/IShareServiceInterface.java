/*
 * Declares four Retrofit POST calls of the v5 share module, whose request and response classes all
 * come from the platform.share package. The host is the one named by DnsManager.VELRAVIK_HOST.
 */
package com.velravik.sdk.platform.api.v5;

import com.velravik.sdk.dns.host.DnsManager;
import com.velravik.sdk.http.annotation.ApiVersion;
import com.velravik.sdk.http.annotation.Host;
import com.velravik.sdk.platform.share.DelDeviceSharerRequest;
import com.velravik.sdk.platform.share.DelDeviceSharerResponse;
import com.velravik.sdk.platform.share.GetDeviceSharePermissionRequest;
import com.velravik.sdk.platform.share.GetDeviceSharePermissionResponse;
import com.velravik.sdk.platform.share.ListDeviceSharerRequest;
import com.velravik.sdk.platform.share.ListDeviceSharerResponse;
import com.velravik.sdk.platform.share.UserDeviceShareRequest;
import com.velravik.sdk.platform.share.UserDeviceShareResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Device sharing between accounts.
 */
@Host(DnsManager.VELRAVIK_HOST)
@ApiVersion(ApiVersion.Version.CMS_V5)
public interface IShareServiceInterface {

    /**
     * The method name shareOrCancelDevices differs from the single command it sends,
     * UserDeviceShare.
     */
    @POST("/api/app/v5/share/cmd/UserDeviceShare?client_id=%1s&token=")
    Observable<UserDeviceShareResponse> shareOrCancelDevices(@Body UserDeviceShareRequest request);

    /**
     * This differs from listDeviceSharer in IDeviceInfoServiceInterface, which posts to the
     * deviceinfo module using other classes with the same simple names.
     */
    @POST("/api/app/v5/share/cmd/ListDeviceSharer?client_id=%1s&token=")
    Observable<ListDeviceSharerResponse> listDeviceSharer(@Body ListDeviceSharerRequest request);

    /**
     * This sends DelDeviceSharer, and the reply has its own type.
     */
    @POST("/api/app/v5/share/cmd/DelDeviceSharer?client_id=%1s&token=")
    Observable<DelDeviceSharerResponse> delDeviceSharer(@Body DelDeviceSharerRequest request);

    @POST("/api/app/v5/share/cmd/GetDeviceSharePermission?client_id=%1s&token=")
    Observable<GetDeviceSharePermissionResponse> getDeviceSharePermission(@Body GetDeviceSharePermissionRequest request);
}
