/*
 * Immutable record of the temperature unit the controller reports once a unit command has run.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.result;

import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.TemperatureUnit;

/**
 * The temperature unit the controller reports after the command.
 */
public class ControlTemperatureUnitResult {
    /**
     * Stored as given, null included; the getter hands back the same constant.
     */
    private final TemperatureUnit currentTemperatureUnit;

    public ControlTemperatureUnitResult(TemperatureUnit currentTemperatureUnit) {
        this.currentTemperatureUnit = currentTemperatureUnit;
    }

    public TemperatureUnit getCurrentTemperatureUnit() {
        return currentTemperatureUnit;
    }
}
