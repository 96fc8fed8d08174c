/*
 * Gives a device by id as an Observable, for the rename code.
 */
package com.velravik.video.settings.rename.model;

import com.velravik.sdk.platform.entity.device.Device;

import rx.Observable;

public interface RenameModel {
    Observable<Device> getDevice(String deviceId);
}
