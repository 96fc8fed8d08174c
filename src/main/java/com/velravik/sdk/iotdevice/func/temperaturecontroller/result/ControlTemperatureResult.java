package com.velravik.sdk.iotdevice.func.temperaturecontroller.result;

/**
 * The set point the controller reports after the command.
 */
public class ControlTemperatureResult {
    private final double currentTemperature;

    public ControlTemperatureResult(double currentTemperature) {
        this.currentTemperature = currentTemperature;
    }

    public double getCurrentTemperature() {
        return currentTemperature;
    }
}
