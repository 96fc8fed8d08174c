package com.velravik.sdk.platform.constant.cloud;

/**
 * Whether a bought cloud plan has been put to use on its device.
 */
public enum UseType {
    NOT_USED(0),
    USED(1);

    private final int num;

    UseType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    public static UseType getUseType(int num) {
        return num == USED.num ? USED : NOT_USED;
    }
}
