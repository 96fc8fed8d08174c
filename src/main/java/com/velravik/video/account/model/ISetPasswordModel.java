/*
 * Holds the platform calls for the last step of account creation and of a password reset. The two
 * createAccount overloads differ by a captcha id and a flag for whether a captcha is needed. The
 * reset call takes the account, new password, code and region code.
 */
package com.velravik.video.account.model;

import com.velravik.sdk.platform.result.v5.userreg.UserForgetPwdCheckResult;
import com.velravik.sdk.platform.result.v5.userreg.UserRegCheckResult;

import rx.Observable;

/**
 * Finishes a registration with its password, or resets a forgotten password.
 */
public interface ISetPasswordModel {
    Observable<UserRegCheckResult> createAccount(String username, String password, String verifyCode, String phoneCode);

    Observable<UserRegCheckResult> createAccount(String userName, String pwd, String vifycode, String phoneCode, String captchaId, boolean isNeedCaptcha);

    Observable<UserForgetPwdCheckResult> forgotPwdResetAccount(String account, String pwd, String verifycode, String regionCode);
}
