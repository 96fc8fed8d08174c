/*
 * Carries the ring setting SensorBellFunc reads from an OBTAIN_RING_STATUS reply.
 */
package com.velravik.sdk.iotdevice.func.sensorbell.result;

import com.velravik.sdk.iotdevice.func.sensorbell.constant.RingStatus;

/**
 * Whether the sensor bell rings when triggered.
 */
public class ObtainRingStatusResult {
    /**
     * Null when the reply's ring_status matches no RingStatus.
     */
    private final RingStatus ringStatus;

    public ObtainRingStatusResult(RingStatus ringStatus) {
        this.ringStatus = ringStatus;
    }

    public RingStatus getRingStatus() {
        return ringStatus;
    }
}
