/*
 * Requests a password change through the shared AccountService and returns that Observable as-is
 * for the presenter to subscribe to.
 */
package com.velravik.video.personalcenter.model.modifypwd;

import com.velravik.sdk.platform.result.v5.userinfo.ModifyPasswordResult;
import com.velravik.sdk.platform.service.v5.AccountService;

import rx.Observable;

public class ModifyPwdModelImpl implements IModifyPwdModel {
    @Override
    public Observable<ModifyPasswordResult> modifyPwd(String pwd) {
        return AccountService.getService().modifyPassword(1, pwd);
    }
}
