package com.velravik.sdk.iotdevice.func.temperaturecontroller.constant;

/**
 * A temperature controller's mode.
 */
public enum Mode {
    HEATING(1),
    /** Cooling. */
    REFRIGETATION(2),
    /** Heating and cooling, each with its own set point. */
    AUTO(3),
    /** Fan only. */
    BLAST(4);

    private final int value;

    Mode(int value) {
        this.value = value;
    }

    /** The device's number for it. */
    public int getValue() {
        return value;
    }

    /** Null for a number the devices don't use. */
    public static Mode getMode(int value) {
        for (Mode item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
