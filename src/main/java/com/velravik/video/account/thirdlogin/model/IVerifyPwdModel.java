/*
 * Declares a single platform check of a password for a user id, with the result delivered through
 * an Observable.
 */
package com.velravik.video.account.thirdlogin.model;

import com.velravik.sdk.platform.result.v5.thirdlogin.VerifyUserPassResult;

import rx.Observable;

/**
 * Checks the signed-in user's password.
 */
public interface IVerifyPwdModel {
    Observable<VerifyUserPassResult> verifyUserPwd(int userId, String password);
}
