package com.velravik.sdk.iotdevice.func.hub;

/**
 * Whether a hub is pairing new sub-devices.
 */
public enum MakePairState {
    STOP(0),
    START(1);

    private final int value;

    MakePairState(int value) {
        this.value = value;
    }

    /** The device's number for it. */
    public int getValue() {
        return value;
    }

    /** Null for a number the devices don't use. */
    public static MakePairState getMakePairState(int value) {
        for (MakePairState item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
