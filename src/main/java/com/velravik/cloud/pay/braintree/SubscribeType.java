package com.velravik.cloud.pay.braintree;

/**
 * The state of a plan's recurring payment, as the platform numbers it.
 */
public enum SubscribeType {
    NO_SUBSCRIBE(0),
    ACTIVE(1),
    PENDING(2),
    PAST_DUE(3),
    CANCELED(4),
    EXPIRED(5);

    private final int num;

    SubscribeType(int num) {
        this.num = num;
    }

    /**
     * Unknown numbers read as NO_SUBSCRIBE.
     */
    public static SubscribeType type(int num) {
        for (SubscribeType type : values()) {
            if (type.num == num) {
                return type;
            }
        }
        return NO_SUBSCRIBE;
    }
}
