/*
 * Lists the operations the binding screen can ask of its presenter. Each one starts an
 * asynchronous request whose outcome comes back through the view's callbacks, except
 * countDownResend, which only starts the local resend timer.
 */
package com.velravik.video.account.thirdlogin.presenter;

import com.velravik.video.base.mvp.IBasePresenter;

public interface IBindAccPresenter extends IBasePresenter {

    void getBindAccVerifyCode(int userId, int userType, String userAccount, String password);

    void verifyBindAccVerifyCode(int userId, String verifyCode);

    void setBindAccPassword(int userId, String password, String userAccount);

    /**
     * phoneCode and captcha are not part of the connect request. They are used only if the result
     * calls for the device check.
     */
    void connectEmailOrPhone(int userId, String account, String password, String sign, String phoneCode,String captcha);

    /**
     * 获取当前地区的区号
     */
    void getCurrentCountryCode();

    /**
     * isNotify sets whether the timer's ticks and its final reset signal reach the view.
     */
    void countDownResend(boolean isNotify);

    void getChangeBindAccCheckCode(int userId, int clientType, String account, String pwd);

    void verifyChangeBindAccCheckCode(int userId, String verifyCode);

    void getCaptcha();
}
