package com.velravik.video.lock.presenter;

/**
 * Sets a smart lock's password; each takes the new password twice.
 */
public interface IPwdPresenter {
    /**
     * The first password of the lock.
     */
    void initPwd(String deviceId, String firstPwd, String confirmPwd);

    void modifyPwd(String deviceId, String oldPwd, String firstPwd, String confirmPwd);

    /**
     * A new password after the old one was forgotten, allowed by the account's password.
     */
    void findPwd(String deviceId, String accountPwd, String firstPwd, String confirmPwd);
}
