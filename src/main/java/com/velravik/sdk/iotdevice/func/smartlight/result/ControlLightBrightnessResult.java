package com.velravik.sdk.iotdevice.func.smartlight.result;

/**
 * The brightness the light reports after the command, 0 to 100.
 */
public class ControlLightBrightnessResult {
    private final long currentBightness;

    public ControlLightBrightnessResult(long currentBightness) {
        this.currentBightness = currentBightness;
    }

    public long getCurrentBightness() {
        return currentBightness;
    }
}
