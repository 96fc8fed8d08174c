package com.velravik.sdk.platform.entity.device.extend;

import com.velravik.sdk.platform.entity.device.DeviceExtendData;

/**
 * The last reading of an air-quality meter: PM2.5 in µg/m³, temperature in °C and relative
 * humidity in percent.
 */
public class SylphExtentData extends DeviceExtendData {
    private double pm25;
    private double temperature;
    private double humidity;

    public double getPM25() {
        return pm25;
    }

    public void setPM25(double pm25) {
        this.pm25 = pm25;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public double getHumidity() {
        return humidity;
    }

    public void setHumidity(double humidity) {
        this.humidity = humidity;
    }
}
