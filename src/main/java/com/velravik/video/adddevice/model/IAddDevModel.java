package com.velravik.video.adddevice.model;

import com.velravik.sdk.platform.result.device.AddDeviceResult;

import rx.Observable;

/**
 * Binds a device to the signed-in user.
 */
public interface IAddDevModel {
    Observable<AddDeviceResult> addDevice(String devId, String devAlias);
}
