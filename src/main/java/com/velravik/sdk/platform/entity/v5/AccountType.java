package com.velravik.sdk.platform.entity.v5;

/**
 * The third-party login platforms, numbered as the login handlers report them.
 */
public enum AccountType {
    QQ(1),
    WECHAT(2),
    WEIBO(3),
    GOOGLE(4),
    FACEBOOK(5),
    TWITTER(6),
    HUAWEI(7);

    private final int type;

    AccountType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * The platform with this number, or null for a number no platform has.
     */
    public static AccountType getAccoutType(int type) {
        for (AccountType accountType : values()) {
            if (accountType.type == type) {
                return accountType;
            }
        }
        return null;
    }
}
