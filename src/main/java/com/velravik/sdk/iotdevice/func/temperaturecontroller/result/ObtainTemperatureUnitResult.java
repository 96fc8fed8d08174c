/*
 * Immutable record of the temperature unit read from the controller.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.result;

import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.TemperatureUnit;

/**
 * The controller's temperature unit.
 */
public class ObtainTemperatureUnitResult {
    /**
     * Stored as given, null included; the getter hands back the same constant.
     */
    private final TemperatureUnit currentTemperatureUnit;

    public ObtainTemperatureUnitResult(TemperatureUnit currentTemperatureUnit) {
        this.currentTemperatureUnit = currentTemperatureUnit;
    }

    public TemperatureUnit getCurrentTemperatureUnit() {
        return currentTemperatureUnit;
    }
}
