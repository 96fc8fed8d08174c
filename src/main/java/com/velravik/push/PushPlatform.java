package com.velravik.push;

/**
 * The push platforms a push can come through. A delivered intent names its platform in the
 * "push_platform" extra.
 */
public enum PushPlatform {
    /** The app's own push channel. */
    Velravik(1),
    Huawei(2),
    FCM(3);

    private final int value;

    PushPlatform(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** The platform with this value; null for an unknown value. */
    public static PushPlatform getPlatform(int value) {
        for (PushPlatform platform : values()) {
            if (platform.value == value) {
                return platform;
            }
        }
        return null;
    }
}
