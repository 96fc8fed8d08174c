/*
 * Contract for the verification-code screen: checking an entered code, running the resend
 * countdown and fetching a captcha.
 */
package com.velravik.video.account.presenter;

import com.velravik.sdk.platform.constant.user.VerifyType;
import com.velravik.video.base.mvp.IBasePresenter;

public interface IInputVerifycodePresenter extends IBasePresenter {
    void checkVerifyCode(String username, String verifycode, VerifyType type, String captchaCode );

    void countDownResend();

    void getCaptcha();
}
