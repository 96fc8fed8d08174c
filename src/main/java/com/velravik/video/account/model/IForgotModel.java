/*
 * Contract for requesting a forgot-password verification code, with the result delivered as an
 * RxJava Observable.
 */
package com.velravik.video.account.model;

import com.velravik.sdk.platform.result.v5.userreg.UserForgetPwdResult;

import rx.Observable;

public interface IForgotModel {

    public Observable<UserForgetPwdResult> sendForgotPwdCode(String account, String phoneCode, String captchaId, String captchaCode);

}
