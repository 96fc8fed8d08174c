package com.velravik.video.settings.lan.model;

import com.velravik.sdk.device.service.response.GetNetInfoResponse;
import com.velravik.sdk.platform.entity.device.Device;

import rx.Observable;

public interface LanModel {
    /**
     * A camera's network settings (channel 1).
     */
    Observable<GetNetInfoResponse> getNetInfo(String deviceId);

    /**
     * null when the device is not cached.
     */
    Device getCachedDevice(String deviceId);
}
