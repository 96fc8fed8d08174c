/*
 * Model side of the security settings: a device lookup from the cache, and an alarm-settings read
 * for one channel.
 */
package com.velravik.video.settings.security.model;

import com.velravik.sdk.device.service.response.GetAlarmResponse;
import com.velravik.sdk.platform.entity.device.Device;

import rx.Observable;

public interface SettingSecurityModel {
    /**
     * null when the device is not cached.
     */
    Device getCacheDevice(String deviceId);

    Observable<GetAlarmResponse> getAlarm(String deviceId, int chanNo);
}
