package com.velravik.sdk.iotdevice.func.temperaturecontroller.constant;

/**
 * The unit a temperature controller shows and takes temperatures in.
 */
public enum TemperatureUnit {
    CENTIGRADE(0),
    FAHRENHEIT(1);

    private final int value;

    TemperatureUnit(int value) {
        this.value = value;
    }

    /** The device's number for it. */
    public int getValue() {
        return value;
    }

    /** Null for a number the devices don't use. */
    public static TemperatureUnit getTemperatureUnit(int value) {
        for (TemperatureUnit item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
