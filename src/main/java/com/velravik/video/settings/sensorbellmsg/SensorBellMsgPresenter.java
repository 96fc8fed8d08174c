/*
 * Reads and changes a sensor bell's ring status for a Device, reporting through SensorBellMsgView.
 */
package com.velravik.video.settings.sensorbellmsg;

import com.velravik.sdk.iotdevice.func.sensorbell.constant.RingStatus;
import com.velravik.sdk.platform.entity.device.Device;

public interface SensorBellMsgPresenter {
    void obtainRingState(Device device);

    void controlRingState(Device device, RingStatus ringStatus);
}
