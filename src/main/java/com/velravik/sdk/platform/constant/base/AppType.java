package com.velravik.sdk.platform.constant.base;

/**
 * The terminal type the analytics and platform calls report.
 */
public enum AppType {
    IOS(1),
    ANDROID(2);

    private final int num;

    AppType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
