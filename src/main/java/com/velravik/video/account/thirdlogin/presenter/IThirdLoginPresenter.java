package com.velravik.video.account.thirdlogin.presenter;

import com.velravik.sdk.platform.entity.v5.AccountType;

/**
 * Third-party sign-in: fetches the platform's developer account, then exchanges the third-party
 * token for the app's.
 */
public interface IThirdLoginPresenter {
    void getDeveloperAcc(int userId, AccountType accountType);

    void getVelravikToken(int userId, AccountType accountType, String deve_id, int user_chk, int terminal_check);
}
