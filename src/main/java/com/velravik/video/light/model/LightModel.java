package com.velravik.video.light.model;

import com.velravik.sdk.platform.constant.device.PowerStatus;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.device.extend.LightColor;
import com.velravik.sdk.platform.entity.device.extend.LightExtendData;

import rx.Observable;

/**
 * A smart light: its cached record and what the light reports now.
 */
public interface LightModel {
    /**
     * The cached device; completes empty when it is not cached.
     */
    Observable<Device> getDevice(String deviceId);

    /**
     * The state kept in the cached device, or null.
     */
    LightExtendData getCachedLightData(String deviceId);

    Observable<PowerStatus> getLightPowerStatus(String deviceId);

    Observable<LightColor> getLightColor(String deviceId);

    Observable<Long> getLightBrightness(String deviceId);
}
