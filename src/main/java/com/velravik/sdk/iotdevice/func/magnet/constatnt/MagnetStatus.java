package com.velravik.sdk.iotdevice.func.magnet.constatnt;

/**
 * Whether the door (or window) a magnet sensor watches is open.
 */
public enum MagnetStatus {
    CLOSE(0),
    OPEN(1);

    private final int value;

    MagnetStatus(int value) {
        this.value = value;
    }

    /** The device's number for it. */
    public int getValue() {
        return value;
    }

    /** Null for a number the devices don't use. */
    public static MagnetStatus getMagnetStatus(int value) {
        for (MagnetStatus item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
