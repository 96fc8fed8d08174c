package com.velravik.video.personalcenter.model;

import com.velravik.sdk.platform.result.v5.userlogin.UserLogoutResult;
import com.velravik.sdk.platform.service.v5.AccountService;

import rx.Observable;

/**
 * The service releases the cached user whatever the server answers.
 */
public class LogoutImpl implements ILogoutModel {
    @Override
    public Observable<UserLogoutResult> logout() {
        return AccountService.getService().logout(1);
    }
}
