package com.velravik.sdk.iotdevice.func.base.result;

/**
 * The device's time zone after setting it.
 */
public class SetIotTimeZoneResult {
    private final int timeZone;

    public SetIotTimeZoneResult(int timeZone) {
        this.timeZone = timeZone;
    }

    public int getTimeZone() {
        return timeZone;
    }
}
