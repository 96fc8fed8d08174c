/*
 * Callbacks for the code-entry screen: resend state, check result, error hiding, entering main,
 * captcha image.
 */
package com.velravik.video.account.view;

import com.velravik.video.base.mvp.IBaseView;

public interface IInputVerifycodeView extends IBaseView {
    void notifyResendVerifyCodeState(int resendCode);
    void notifyCheckVerifyCodeResult(String msg);
    void hideIllegalLayout();
    void enterMain();

    void showCaptcha(String encryResult);
}
