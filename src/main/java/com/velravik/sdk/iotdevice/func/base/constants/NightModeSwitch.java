package com.velravik.sdk.iotdevice.func.base.constants;

/**
 * Whether a device's night mode (reduced reporting at night) is on.
 */
public enum NightModeSwitch {
    CLOSE(0),
    OPEN(1);

    private final int value;

    NightModeSwitch(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** Null for a number the devices don't use. */
    public static NightModeSwitch getNightModeSwitch(int value) {
        for (NightModeSwitch nightModeSwitch : values()) {
            if (nightModeSwitch.value == value) {
                return nightModeSwitch;
            }
        }
        return null;
    }
}
