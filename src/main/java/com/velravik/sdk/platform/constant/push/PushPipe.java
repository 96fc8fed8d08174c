package com.velravik.sdk.platform.constant.push;

/**
 * How a push platform hands a message to the app: as a notification the system shows, or passed
 * through to the app, which shows it itself.
 */
public enum PushPipe {
    NOTIFY_PIPE(1),
    TRANSPARENT_PIPE(2);

    private final int value;

    PushPipe(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
