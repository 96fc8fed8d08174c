package com.velravik.sdk.iotdevice.func.temperaturecontroller.constant;

/**
 * A temperature controller's power.
 */
public enum Switch {
    CLOSE(0),
    OPEN(1);

    private final int value;

    Switch(int value) {
        this.value = value;
    }

    /** The device's number for it. */
    public int getValue() {
        return value;
    }

    /** Null for a number the devices don't use. */
    public static Switch getSwitch(int value) {
        for (Switch item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
