/*
 * Keeps the long exactly as the constructor receives it, and nothing here checks it against the 0
 * to 100 range.
 */
package com.velravik.sdk.iotdevice.func.smartlight.result;

/**
 * The light's brightness, 0 to 100.
 */
public class ObtainLightBrightnessResult {
    private final long currentBightness;

    public ObtainLightBrightnessResult(long currentBightness) {
        this.currentBightness = currentBightness;
    }

    public long getCurrentBightness() {
        return currentBightness;
    }
}
