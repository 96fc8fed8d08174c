package com.velravik.sdk.platform.constant.base;

/**
 * The platform core the app is registered with, as the manifest's API_TYPE meta-data names it.
 */
public enum ApiType {
    CMS(1),
    DPS(2);

    private final int num;

    ApiType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Unknown numbers fall back to CMS, the core every app has.
     */
    public static ApiType getApiType(int num) {
        for (ApiType type : values()) {
            if (type.num == num) {
                return type;
            }
        }
        return CMS;
    }
}
