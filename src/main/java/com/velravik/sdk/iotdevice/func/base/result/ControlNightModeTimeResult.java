package com.velravik.sdk.iotdevice.func.base.result;

/**
 * The night-mode period as the device has set it, as minutes of the day.
 */
public class ControlNightModeTimeResult {
    private final int startMins;
    private final int endMins;

    public ControlNightModeTimeResult(int startMins, int endMins) {
        this.startMins = startMins;
        this.endMins = endMins;
    }

    public int getStartMins() {
        return startMins;
    }

    public int getEndMins() {
        return endMins;
    }
}
