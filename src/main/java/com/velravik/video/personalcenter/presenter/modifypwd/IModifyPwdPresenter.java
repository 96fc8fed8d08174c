/*
 * The password-change steps: verify the old password, validate the new one, then submit it.
 */
package com.velravik.video.personalcenter.presenter.modifypwd;

public interface IModifyPwdPresenter {
    void checkOldPwd(String oldPwd);

    void checkNewPwd(String pwd);

    void modifyPwd(String pwd);
}
