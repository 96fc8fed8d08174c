package com.velravik.video.account.view;

import com.velravik.video.account.presenter.SetPasswordPresenterImpl;

/**
 * The set-password screen: the password check's notice and the outcome ("SUCCESS" or the
 * platform's message).
 */
public interface ISetPasswordView {
    void notifyIllegalPassword(SetPasswordPresenterImpl.IllegalType type);

    void notifyCreateAccountResult(String result);

    void hideIllegalLayout();
}
