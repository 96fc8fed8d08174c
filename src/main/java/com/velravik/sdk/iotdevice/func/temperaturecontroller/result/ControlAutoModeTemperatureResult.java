/*
 * Immutable pair of auto-mode set points, heating then cooling, that the controller reports once
 * an auto-mode temperature command has run; the constructor takes them in the order the getters
 * return them, and they never change afterwards.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.result;

/**
 * The auto-mode set points the controller reports after the command.
 */
public class ControlAutoModeTemperatureResult {
    private final double currentHeatingTemperature;
    private final double currentRefrigeraTemperature;

    public ControlAutoModeTemperatureResult(double currentHeatingTemperature, double currentRefrigeraTemperature) {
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
