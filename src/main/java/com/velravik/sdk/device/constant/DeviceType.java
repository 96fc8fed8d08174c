package com.velravik.sdk.device.constant;

/**
 * How a device streams: a single camera, a recorder and the way it mixes its channels, a doorbell
 * or a garage door opener with a camera. The number is the platform's.
 */
public enum DeviceType {
    IPC(1),
    NVR(2),
    DVR(3),
    FISH_EYE_IPC(4),
    IPC_HUB(5),
    RING(6),
    GARAGE_DOOR_OPENER_WITH_CAMERA(7),
    NVR_SPLIT(8),
    DVR_SPLIT(9),
    NVR_NO_MIX_MULTI_CHANNEL(10),
    NVR_NO_MIX_NO_MULTI_CHANNEL(11),
    DVR_NO_MIX_MULTI_CHANNEL(12),
    DVR_NO_MIX_NO_MULTI_CHANNEL(13),
    DV(14);

    private final int num;

    DeviceType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /** Null for a number no type has. */
    public static DeviceType getDeviceType(int num) {
        for (DeviceType type : values()) {
            if (type.num == num) {
                return type;
            }
        }
        return null;
    }
}
