package com.velravik.video.lock.view;

/**
 * The lock-password screens.
 */
public interface IResetPwdView {
    void onSuccess();

    void onFailure();

    /**
     * The two entries of the new password differ.
     */
    void onValidateFailure();
}
