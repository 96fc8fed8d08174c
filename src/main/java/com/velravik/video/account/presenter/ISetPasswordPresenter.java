package com.velravik.video.account.presenter;

/**
 * Checks a new password and finishes a registration or a password reset with it.
 */
public interface ISetPasswordPresenter {
    void createAccount(String accountName, String pwd, String verifyCode, String captchaCode, String phoneCode, int type);

    void verifyPassword(String password);
}
