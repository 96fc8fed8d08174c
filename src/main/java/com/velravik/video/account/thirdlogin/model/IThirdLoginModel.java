package com.velravik.video.account.thirdlogin.model;

import com.velravik.sdk.platform.entity.v5.AccountType;
import com.velravik.sdk.platform.result.v5.thirdlogin.GetDeveloperAccResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.ProduceAccessTokenResult;

import rx.Observable;

/**
 * Third-party sign-in: the developer account of a platform, and the app's token for a
 * third-party identity.
 */
public interface IThirdLoginModel {
    Observable<GetDeveloperAccResult> getDeveloperAcc(int userId, AccountType accountType);

    Observable<ProduceAccessTokenResult> getVelravikToken(int userId, AccountType user_type, String deve_user_name, int user_chk, int terminal_check);
}
