/*
 * Callbacks for a bell's ring status: the status read, and the outcome of changing it.
 */
package com.velravik.video.settings.sensorbellmsg;

import com.velravik.sdk.iotdevice.func.sensorbell.constant.RingStatus;

public interface SensorBellMsgView {
    void onGetRingState(RingStatus ringStatus);

    /**
     * "success", or the failure's message.
     */
    void onControlRingState(String result);
}
