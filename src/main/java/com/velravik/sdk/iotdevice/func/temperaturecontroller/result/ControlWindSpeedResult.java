/*
 * Immutable record of the fan speed the controller reports once a fan-speed command has run.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.result;

import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.WindSpeed;

/**
 * The fan speed the controller reports after the command.
 */
public class ControlWindSpeedResult {
    /**
     * Null is stored as given, not rejected.
     */
    private final WindSpeed currentWindSpeed;

    public ControlWindSpeedResult(WindSpeed currentWindSpeed) {
        this.currentWindSpeed = currentWindSpeed;
    }

    public WindSpeed getCurrentWindSpeed() {
        return currentWindSpeed;
    }
}
