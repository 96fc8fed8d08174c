/*
 * Presenter contract for a sensor screen: fetch a device's magnet state.
 */
package com.velravik.video.sensor.presenter;

import com.velravik.sdk.platform.entity.device.Device;

public interface ISensorPresenter {
    void obtainMagnetState(Device mDevice);
}
