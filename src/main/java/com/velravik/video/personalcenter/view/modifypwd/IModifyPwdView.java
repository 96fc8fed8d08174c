/*
 * Callbacks of the password-change screen.
 */
package com.velravik.video.personalcenter.view.modifypwd;

import com.velravik.video.account.presenter.SetPasswordPresenterImpl;

public interface IModifyPwdView {
    /**
     * The answer to checkOldPwd.
     */
    void oldPwdTrue(boolean oldPwdIsTrue);

    /**
     * "SUCCESS", or the platform's error description.
     */
    void notifyModifyPwdState(String msg);

    /**
     * Why the new password was rejected, using SetPasswordPresenterImpl's classification.
     */
    void notifyNewPwd(SetPasswordPresenterImpl.IllegalType illegalType);
}
