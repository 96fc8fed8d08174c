package com.velravik.video.aqi.view;

/**
 * Hourly history of an air-quality detector: each array holds 24 values, index = hour of day.
 */
public interface AqiHistoryDataInterface {
    void onGetPM25Values(float[] values);

    void onGetHCHOValues(float[] values);

    void onGetTemperatureValues(float[] values);

    /**
     * In percent.
     */
    void onGetHumidityValues(float[] values);
}
