package com.velravik.video.settings.time.model;

import com.velravik.sdk.device.service.response.GetTimeResponse;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.v5.deviceinfo.ListTimeZoneResult;

import rx.Observable;

public interface TimeSettingModel {
    /**
     * null when the device is not cached.
     */
    Device getCachedDevice(String deviceId);

    /**
     * A camera's clock and zone (channel 1).
     */
    Observable<GetTimeResponse> getTime(String deviceId);

    /**
     * The zones the platform lets a device be set to.
     */
    Observable<ListTimeZoneResult> listTimeZone();
}
