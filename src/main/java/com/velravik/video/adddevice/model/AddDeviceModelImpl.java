/*
 * Sends the add request for a device id and alias to the platform device service, always with
 * request id 1.
 */
package com.velravik.video.adddevice.model;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.result.device.AddDeviceResult;

import rx.Observable;

public class AddDeviceModelImpl implements IAddDevModel {
    private static final int REQUEST_ID = 1;

    @Override
    public Observable<AddDeviceResult> addDevice(String devId, String devAlias) {
        return Velravik.get().getPlatformDeviceService().addDevice(REQUEST_ID, devId, devAlias);
    }
}
