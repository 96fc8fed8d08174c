package com.velravik.sdk.iotdevice.func.base.result;

/**
 * The device's time zone, by its number in the app's time-zone table.
 */
public class ObtainIotTimeZoneResult {
    private final int timeZone;

    public ObtainIotTimeZoneResult(int timeZone) {
        this.timeZone = timeZone;
    }

    public int getTimeZone() {
        return timeZone;
    }
}
