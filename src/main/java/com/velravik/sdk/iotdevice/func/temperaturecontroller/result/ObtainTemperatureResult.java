package com.velravik.sdk.iotdevice.func.temperaturecontroller.result;

/**
 * The set point of the heating and cooling modes, in the controller's unit.
 */
public class ObtainTemperatureResult {
    private final double currentTemperature;

    public ObtainTemperatureResult(double currentTemperature) {
        this.currentTemperature = currentTemperature;
    }

    public double getCurrentTemperature() {
        return currentTemperature;
    }
}
