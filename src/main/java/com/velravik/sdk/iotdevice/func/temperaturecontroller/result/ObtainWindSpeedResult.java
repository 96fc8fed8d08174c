/*
 * Immutable record of the fan speed read from the controller.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.result;

import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.WindSpeed;

/**
 * The controller's fan speed.
 */
public class ObtainWindSpeedResult {
    /**
     * Null is stored as given, not rejected.
     */
    private final WindSpeed currentWindSpeed;

    public ObtainWindSpeedResult(WindSpeed currentWindSpeed) {
        this.currentWindSpeed = currentWindSpeed;
    }

    public WindSpeed getCurrentWindSpeed() {
        return currentWindSpeed;
    }
}
