package com.velravik.video.personalcenter.model;

import com.velravik.sdk.platform.result.v5.userlogin.UserLogoutResult;

import rx.Observable;

/**
 * Signs the current user out on the platform.
 */
public interface ILogoutModel {
    Observable<UserLogoutResult> logout();
}
