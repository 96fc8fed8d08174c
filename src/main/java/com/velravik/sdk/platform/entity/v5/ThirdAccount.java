package com.velravik.sdk.platform.entity.v5;

/**
 * A third-party login bound to the user, with the user's nickname on that platform.
 */
public class ThirdAccount {
    private final AccountType accountType;
    private final String nickName;

    public ThirdAccount(AccountType accountType, String nickName) {
        this.accountType = accountType;
        this.nickName = nickName;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public String getNickName() {
        return nickName;
    }
}
