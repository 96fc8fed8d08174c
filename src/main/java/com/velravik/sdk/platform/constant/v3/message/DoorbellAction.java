package com.velravik.sdk.platform.constant.v3.message;

/**
 * What a user did with a doorbell call. A call nobody answered carries no action.
 */
public enum DoorbellAction {
    UNLOCK(1),
    REFUSE(2);

    private final int value;

    DoorbellAction(int value) {
        this.value = value;
    }

    /**
     * The action with this value; null for an unanswered call or an unknown value.
     */
    public static DoorbellAction getAction(int value) {
        for (DoorbellAction action : values()) {
            if (action.value == value) {
                return action;
            }
        }
        return null;
    }
}
