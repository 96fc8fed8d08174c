/*
 * Passes the id and password straight to the account service's verifyUserPass and returns its
 * Observable unchanged. It adds no scheduling, caching or error handling of its own.
 */
package com.velravik.video.account.thirdlogin.model;

import com.velravik.sdk.platform.result.v5.thirdlogin.VerifyUserPassResult;
import com.velravik.sdk.platform.service.v5.AccountService;

import rx.Observable;

public class VerifyPwdModel implements IVerifyPwdModel {

    /**
     * userId is the request id of the platform call.
     */
    @Override
    public Observable<VerifyUserPassResult> verifyUserPwd(int userId, String password) {
        return AccountService.getService().verifyUserPass(userId, password);
    }
}
