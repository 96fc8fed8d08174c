package com.velravik.sdk.iotdevice.func.base.result;

/**
 * How often the device reports during night mode, in seconds.
 */
public class ObtainNightModeFrequencyResult {
    private final int secs;

    public ObtainNightModeFrequencyResult(int secs) {
        this.secs = secs;
    }

    public int getSecs() {
        return secs;
    }
}
