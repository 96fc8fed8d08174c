/*
 * Immutable pair of the auto-mode set points read from the controller, heating first and cooling
 * second; the constructor takes them in that order and the getters return them unchanged.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.result;

/**
 * The two set points of the auto mode, in the controller's unit.
 */
public class ObtainAutoModeTemperatureResult {
    private final double currentHeatingTemperature;
    private final double currentRefrigeraTemperature;

    public ObtainAutoModeTemperatureResult(double currentHeatingTemperature, double currentRefrigeraTemperature) {
        this.currentHeatingTemperature = currentHeatingTemperature;
        this.currentRefrigeraTemperature = currentRefrigeraTemperature;
    }

    public double getCurrentHeatingTemperature() {
        return currentHeatingTemperature;
    }

    public double getCurrentRefrigeraTemperature() {
        return currentRefrigeraTemperature;
    }
}
