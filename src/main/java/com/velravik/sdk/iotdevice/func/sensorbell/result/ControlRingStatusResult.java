package com.velravik.sdk.iotdevice.func.sensorbell.result;

import com.velravik.sdk.iotdevice.func.sensorbell.constant.RingStatus;

/**
 * The ring setting the sensor bell reports after the command.
 */
public class ControlRingStatusResult {
    private final RingStatus ringStatus;

    public ControlRingStatusResult(RingStatus ringStatus) {
        this.ringStatus = ringStatus;
    }

    public RingStatus getRingStatus() {
        return ringStatus;
    }
}
