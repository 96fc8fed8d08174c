package com.velravik.sdk.iotdevice.func.temperaturecontroller.result;

/**
 * The room temperature the controller measures, in its unit.
 */
public class ObtainIndoorTemperatureResult {
    private final double indoorTemperature;

    public ObtainIndoorTemperatureResult(double indoorTemperature) {
        this.indoorTemperature = indoorTemperature;
    }

    public double getIndoorTemperature() {
        return indoorTemperature;
    }
}
