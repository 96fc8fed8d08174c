package com.velravik.video.aqi.view;

/**
 * The live readings of an air-quality detector.
 */
public interface AqiParamsUpdateInterface {
    /**
     * ug/m³
     */
    void onUpdatePM25(double value);

    /**
     * mg/m³
     */
    void onUpdateHCHO(double value);

    /**
     * A fraction: 0.45 is 45%.
     */
    void onUpdateHumidity(double value);

    /**
     * Degrees Celsius.
     */
    void onUpdateTemp(double value);

    void onUpdateIAQI(double value);
}
