package com.velravik.video.personalcenter.model;

import com.velravik.sdk.platform.result.v5.userinfo.UserInfoResult;
import com.velravik.sdk.platform.service.v5.AccountService;

import rx.Observable;

/**
 * Reads a user's profile (alias, portrait) by account name.
 */
public class UserInfoModelImpl {
    public Observable<UserInfoResult> getUserInfo(String userName) {
        return AccountService.getService().getUserInfo(1, userName);
    }
}
