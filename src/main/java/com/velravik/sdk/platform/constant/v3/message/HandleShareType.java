package com.velravik.sdk.platform.constant.v3.message;

/**
 * The answer of a user to a device-share invitation ("handle_type" on the wire).
 */
public enum HandleShareType {
    AGREE(1),
    REFUSE(2);

    private final int value;

    HandleShareType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
