/*
 * Declares three Retrofit POST calls of the v5 devicerom module, each with its own request and
 * response types. They are posted to the host named by DnsManager.VELRAVIK_HOST.
 */
package com.velravik.sdk.platform.api.v5;

import com.velravik.sdk.dns.host.DnsManager;
import com.velravik.sdk.http.annotation.ApiVersion;
import com.velravik.sdk.http.annotation.Host;
import com.velravik.sdk.platform.request.v5.firmware.CheckDeviceRomRequest;
import com.velravik.sdk.platform.request.v5.firmware.ResetRomUpgradeStatusRequest;
import com.velravik.sdk.platform.request.v5.firmware.UpgradeDeviceRomRequest;
import com.velravik.sdk.platform.response.v5.firmware.CheckDeviceRomResponse;
import com.velravik.sdk.platform.response.v5.firmware.ResetRomUpgradeStatusResponse;
import com.velravik.sdk.platform.response.v5.firmware.UpgradeDeviceRomResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Device firmware: versions, upgrades and their status, as the platform tracks them.
 */
@Host(DnsManager.VELRAVIK_HOST)
@ApiVersion(ApiVersion.Version.CMS_V5)
public interface IFirmwareServiceInterface {

    /**
     * This sends DeviceRomCheck; the module in the path is devicerom, not the firmware name used
     * by the request packages.
     */
    @POST("/api/app/v5/devicerom/cmd/DeviceRomCheck?client_id=%1s&token=")
    Observable<CheckDeviceRomResponse> checkDeviceRom(@Body CheckDeviceRomRequest request);

    /**
     * This sends DeviceRomUpgrade, and its reply has its own type rather than BaseResponse.
     */
    @POST("/api/app/v5/devicerom/cmd/DeviceRomUpgrade?client_id=%1s&token=")
    Observable<UpgradeDeviceRomResponse> upgradeDeviceRom(@Body UpgradeDeviceRomRequest request);

    /**
     * DeviceRomResetUpgradeStatus is a separate command from the upgrade itself and has its own
     * response type.
     */
    @POST("/api/app/v5/devicerom/cmd/DeviceRomResetUpgradeStatus?client_id=%1s&token=")
    Observable<ResetRomUpgradeStatusResponse> resetRomUpgradeStatus(@Body ResetRomUpgradeStatusRequest request);
}
