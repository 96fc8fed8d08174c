package com.velravik.video.account.thirdlogin.presenter;

/**
 * Checks the signed-in user's password.
 */
public interface IVerifyPwdPresenter {
    void verifyUserPwd(int userId, String password);
}
