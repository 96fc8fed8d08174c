package com.velravik.sdk.platform.constant.user;

/**
 * Whether a login asks the server to check the terminal it comes from.
 */
public enum LoginDetect {
    CLOSE(0),
    OPEN(1);

    private final int value;

    LoginDetect(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
