package com.velravik.sdk.iotdevice.func.sensorbell.constant;

/**
 * Whether a sensor bell rings when it is triggered.
 */
public enum RingStatus {
    CLOSE(0),
    OPEN(1);

    private final int value;

    RingStatus(int value) {
        this.value = value;
    }

    /** The device's number for it. */
    public int getValue() {
        return value;
    }

    /** Null for a number the devices don't use. */
    public static RingStatus getRingStatus(int value) {
        for (RingStatus item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
