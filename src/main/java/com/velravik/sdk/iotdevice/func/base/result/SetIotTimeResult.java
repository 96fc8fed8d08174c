package com.velravik.sdk.iotdevice.func.base.result;

/**
 * The device's clock after setting it, in seconds.
 */
public class SetIotTimeResult {
    private final long deviceTime;

    public SetIotTimeResult(long deviceTime) {
        this.deviceTime = deviceTime;
    }

    public long getDeviceTime() {
        return deviceTime;
    }
}
