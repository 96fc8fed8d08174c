/*
 * Holds start_mins and end_mins from obtainNightModeTime's answer; start exceeds end when the
 * period crosses midnight, as 1320 to 420 does.
 */
package com.velravik.sdk.iotdevice.func.base.result;

/**
 * The night-mode period, as minutes of the day.
 */
public class ObtainNightModeTimeResult {
    private final int startMins;
    private final int endMins;

    public ObtainNightModeTimeResult(int startMins, int endMins) {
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
