package com.velravik.sdk.platform.message.system;

/**
 * Where a system message that asks for an answer (a share invitation) stands ("status" on the
 * wire).
 */
public enum SdkSysMsgHandleStatus {
    UNHANDLED(0),
    AGREED(1),
    REFUSED(2),
    /** Not answered in time; it can no longer be answered. */
    TIMEOUT(3);

    private final int value;

    SdkSysMsgHandleStatus(int value) {
        this.value = value;
    }

    /** The status with this value; null for an unknown value. */
    public static SdkSysMsgHandleStatus status(int value) {
        for (SdkSysMsgHandleStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return null;
    }
}
