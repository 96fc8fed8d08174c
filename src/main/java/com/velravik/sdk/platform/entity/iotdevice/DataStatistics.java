package com.velravik.sdk.platform.entity.iotdevice;

/**
 * One measured value of an IoT device, with the time it was taken (seconds since the epoch).
 */
public class DataStatistics {
    private long time;
    private float value;

    public long getTime() {
        return time;
    }

    public float getValue() {
        return value;
    }
}
