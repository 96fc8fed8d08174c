/*
 * Gives the third-party login presenter two service calls: one to fetch the developer account data
 * for a provider type, and one to exchange a user id for an access token.
 */
package com.velravik.video.account.thirdlogin.model;

import com.velravik.sdk.platform.entity.v5.AccountType;
import com.velravik.sdk.platform.result.v5.thirdlogin.GetDeveloperAccResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.ProduceAccessTokenResult;
import com.velravik.sdk.platform.service.v5.AccountService;

import rx.Observable;

public class ThirdLoginModelImpl implements IThirdLoginModel {

    @Override
    public Observable<GetDeveloperAccResult> getDeveloperAcc(int userId, AccountType accountType) {
        return AccountService.getService().getDeveloperAcc(userId, accountType);
    }

    @Override
    public Observable<ProduceAccessTokenResult> getVelravikToken(int userId, AccountType user_type, String deve_user_name, int user_chk, int terminal_check) {
        // The last three produceAccessToken arguments are always passed as empty strings, so
        // callers cannot supply them through this model.
        return AccountService.getService().produceAccessToken(userId, user_type, deve_user_name, user_chk,terminal_check,"","","");
    }
}
