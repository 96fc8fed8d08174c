package com.velravik.sdk.sharepermission;

/**
 * The permissions an owner can give with a shared device ("permission_value" on the wire).
 * Watching live is what every share gives.
 */
public enum SharePermission {
    LIVE_WATCH(1),
    LIVE_TALK(2),
    LIVE_CONTROL(3),
    ALARM_PUSH(4),
    DEV_SETTINGS(5),
    CLOUD_RECORD(6),
    SD_CARD_RECORD(7),
    GARAGE_CONTROL(8),
    VISITOR_CALL(9);

    private final int value;

    SharePermission(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The permission with this value. Never null: an unknown value reads as LIVE_WATCH, the
     * permission that every share has anyway.
     */
    public static SharePermission getSharePermission(int value) {
        for (SharePermission permission : values()) {
            if (permission.value == value) {
                return permission;
            }
        }
        return LIVE_WATCH;
    }
}
