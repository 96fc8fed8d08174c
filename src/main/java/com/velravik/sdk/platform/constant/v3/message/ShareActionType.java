package com.velravik.sdk.platform.constant.v3.message;

/**
 * What a share system message tells its receiver, by the "action" of the message body.
 */
public enum ShareActionType {
    /** The owner shares a device with me (an invitation). */
    OWN_SHARE_DEVICE(1),
    /** The owner stopped sharing a device with me. */
    OWNER_CANNEL_SHARE(2),
    /** The receiver accepted my share. */
    RECIEVER_ACCEPT(3),
    /** The receiver refused my share. */
    RECIEVER_REFUSE(4),
    /** The receiver, after accepting, removed the device I shared. */
    SHARER_CANNEL_SHARE(5);

    private final int value;

    ShareActionType(int value) {
        this.value = value;
    }

    /**
     * The action with this value; null for an unknown value.
     */
    public static ShareActionType type(int value) {
        for (ShareActionType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
