package com.velravik.sdk.platform.message.system;

/**
 * The kind of a system message ("msg_type" on the wire).
 */
public enum SdkSysMsgType {
    /** A device-share notice; the body's action tells which one. */
    SHARE_DEVICE(1),
    SUBSCRIBE_PAY_SUCCESS(2),
    SUBSCRIBE_CANCEL_SUCCESS(3),
    SUBSCRIBE_ARREARS(4),
    SUBSCRIBE_CHARGE_SUCCESS(5),
    /** A cloud-storage plan of a device runs out. */
    CLOUD_SERVICE_EXPIRE(8);

    private final int value;

    SdkSysMsgType(int value) {
        this.value = value;
    }

    /** The kind with this value; null for a kind this app does not show. */
    public static SdkSysMsgType type(int value) {
        for (SdkSysMsgType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
