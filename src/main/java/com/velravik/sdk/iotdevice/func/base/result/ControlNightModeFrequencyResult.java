package com.velravik.sdk.iotdevice.func.base.result;

/**
 * The night-mode report interval as the device has set it, in seconds.
 */
public class ControlNightModeFrequencyResult {
    private final int secs;

    public ControlNightModeFrequencyResult(int secs) {
        this.secs = secs;
    }

    public int getSecs() {
        return secs;
    }
}
