/*
 * Contract for the login model: one call signs in with account, password, a LoginDetect value and
 * a captcha code, and another fetches a fresh captcha.
 */
package com.velravik.video.account.model;

import com.velravik.sdk.platform.constant.user.LoginDetect;
import com.velravik.sdk.platform.result.v5.userlogin.UserLoginResult;
import com.velravik.sdk.platform.result.v5.userreg.GetCaptchaResult;
import com.velravik.video.base.mvp.IBaseModel;

import rx.Observable;

public interface ILoginModel extends IBaseModel {

    Observable<UserLoginResult> login(String account, String password, LoginDetect loginDetect, String captcha_code);

    Observable<GetCaptchaResult> getCaptcha();

}
