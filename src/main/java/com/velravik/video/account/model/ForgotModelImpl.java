/*
 * Forwards a forgot-password code request to AccountService.forgetPassword, passing phoneCode
 * ahead of account and a fixed leading 1.
 */
package com.velravik.video.account.model;

import com.velravik.sdk.platform.result.v5.userreg.UserForgetPwdResult;
import com.velravik.sdk.platform.service.v5.AccountService;

import rx.Observable;

public class ForgotModelImpl implements IForgotModel {


    @Override
    public Observable<UserForgetPwdResult> sendForgotPwdCode(String account, String phoneCode, String captchaId, String captchaCode){
        return AccountService.getService().forgetPassword(1, phoneCode, account, captchaId, captchaCode);
    }
}
