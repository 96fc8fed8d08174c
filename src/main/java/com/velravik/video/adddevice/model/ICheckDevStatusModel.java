package com.velravik.video.adddevice.model;

import com.velravik.sdk.platform.entity.deviceinfo.DeviceAddedOnlineInfoV4;

import rx.Observable;

/**
 * Whether a device id exists, who added it and whether it is online.
 */
public interface ICheckDevStatusModel {
    Observable<DeviceAddedOnlineInfoV4> checkDeviceState(String deviceId);
}
