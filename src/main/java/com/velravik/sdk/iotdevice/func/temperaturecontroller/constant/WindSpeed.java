package com.velravik.sdk.iotdevice.func.temperaturecontroller.constant;

/**
 * A temperature controller's fan speed.
 */
public enum WindSpeed {
    AUTO(0),
    LOW(1),
    MIDDLE(2),
    HIGH(3),
    /** The fan runs all the time. */
    OPEN(4);

    private final int value;

    WindSpeed(int value) {
        this.value = value;
    }

    /** The device's number for it. */
    public int getValue() {
        return value;
    }

    /** Null for a number the devices don't use. */
    public static WindSpeed getWindSpeed(int value) {
        for (WindSpeed item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
