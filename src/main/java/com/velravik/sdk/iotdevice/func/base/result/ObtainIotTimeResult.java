/*
 * Carries the device_time field of obtainIotTime's answer, read as a long, so it is never null.
 */
package com.velravik.sdk.iotdevice.func.base.result;

/**
 * The device's clock, in seconds.
 */
public class ObtainIotTimeResult {
    private final long deviceTime;

    public ObtainIotTimeResult(long deviceTime) {
        this.deviceTime = deviceTime;
    }

    public long getDeviceTime() {
        return deviceTime;
    }
}
