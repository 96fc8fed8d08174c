package com.velravik.sdk.platform.constant.user;

/**
 * The kind of account name: an e-mail address or a phone number.
 */
public enum UserType {
    EMAIL(1),
    PHONE(2);

    private final int type;

    UserType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * The user type with this number; anything that is not an e-mail account is taken as a phone.
     */
    public static UserType getUserType(int type) {
        return type == EMAIL.type ? EMAIL : PHONE;
    }
}
