package com.velravik.sdk.platform.constant.user;

/**
 * What a verification code was sent for.
 */
public enum VerifyType {
    USER_REGIST_VERIFY(1),
    USER_FIND_PWD_VERIFY(2),
    /** A login from a terminal the account does not know yet. */
    USER_TERMINAL_CHECK(3);

    private final int type;

    VerifyType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
