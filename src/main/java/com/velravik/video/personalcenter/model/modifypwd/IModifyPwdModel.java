/*
 * Contract for submitting a new password to the platform as an Observable.
 */
package com.velravik.video.personalcenter.model.modifypwd;

import com.velravik.sdk.platform.result.v5.userinfo.ModifyPasswordResult;

import rx.Observable;

public interface IModifyPwdModel {
    Observable<ModifyPasswordResult> modifyPwd(String pwd);
}
