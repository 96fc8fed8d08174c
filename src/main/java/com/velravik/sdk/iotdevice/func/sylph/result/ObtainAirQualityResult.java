package com.velravik.sdk.iotdevice.func.sylph.result;

/**
 * The air-quality meter's readings: PM2.5 in ug/m3, formaldehyde (HCHO) in mg/m3, relative
 * humidity as a fraction (0.45 is 45%) and temperature in degrees Celsius.
 */
public class ObtainAirQualityResult {
    private final double pm25;
    private final double hcho;
    private final double humidity;
    private final double temperature;

    public ObtainAirQualityResult(double pm25, double hcho, double humidity, double temperature) {
        this.pm25 = pm25;
        this.hcho = hcho;
        this.humidity = humidity;
        this.temperature = temperature;
    }

    public double getPM25() {
        return pm25;
    }

    public double getHCHO() {
        return hcho;
    }

    public double getHumidity() {
        return humidity;
    }

    public double getTemperature() {
        return temperature;
    }
}
