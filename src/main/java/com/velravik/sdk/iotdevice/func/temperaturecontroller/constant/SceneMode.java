package com.velravik.sdk.iotdevice.func.temperaturecontroller.constant;

/**
 * A temperature controller's scene.
 */
public enum SceneMode {
    /** No scene. */
    EXIT_SCENE(0),
    ENERGY_CONSERVATION(1),
    LEAVE_HOME(2);

    private final int value;

    SceneMode(int value) {
        this.value = value;
    }

    /** The device's number for it. */
    public int getValue() {
        return value;
    }

    /** Null for a number the devices don't use. */
    public static SceneMode getSceneMode(int value) {
        for (SceneMode item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
