package com.velravik.sdk.iotdevice.func.hub;

/**
 * A hub's guard (arming) mode: in guard its sensors raise alarms.
 */
public enum GuardModel {
    OUT_GUARD(0),
    IN_GUARD(1);

    private final int value;

    GuardModel(int value) {
        this.value = value;
    }

    /** The device's number for it. */
    public int getValue() {
        return value;
    }

    /** Null for a number the devices don't use. */
    public static GuardModel getGuardModel(int value) {
        for (GuardModel item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
