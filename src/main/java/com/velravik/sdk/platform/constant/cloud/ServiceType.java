package com.velravik.sdk.platform.constant.cloud;

/**
 * The kind of device a cloud storage plan is sold for.
 */
public enum ServiceType {
    ALL(0),
    IPCAM(1),
    DVR_NVR(2),
    DOORBELL(3),
    GARAGE_DOOR(4);

    private final int num;

    ServiceType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Unknown numbers fall back to ALL.
     */
    public static ServiceType getServiceType(int num) {
        for (ServiceType type : values()) {
            if (type.num == num) {
                return type;
            }
        }
        return ALL;
    }
}
