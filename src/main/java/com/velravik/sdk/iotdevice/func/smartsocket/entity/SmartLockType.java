package com.velravik.sdk.iotdevice.func.smartsocket.entity;

/**
 * The kind of a smart lock: one that opens with a password, or one that needs none
 * (its numbers are those of the lock config's hw_feature).
 */
public enum SmartLockType {
    PWD_LOCK(1),
    NOPWD_LOCK(2);

    private final int value;

    SmartLockType(int value) {
        this.value = value;
    }

    /** The device's number for it. */
    public int getValue() {
        return value;
    }

    /** Null for a number the devices don't use. */
    public static SmartLockType getSmartLockType(int value) {
        for (SmartLockType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
