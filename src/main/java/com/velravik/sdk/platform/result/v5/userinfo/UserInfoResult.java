/*
 * Hands out the profile carried in the user-info reply.
 */
package com.velravik.sdk.platform.result.v5.userinfo;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.user.UserInfo;
import com.velravik.sdk.platform.response.v5.userinfo.UserInfoResponse;

public class UserInfoResult extends PlatformApiResult<UserInfoResponse> {
    /**
     * Holds source.body itself; unlike the Body-based results, it gets no fallback object.
     */
    private UserInfo userInfo;

    public UserInfoResult(UserInfoResponse source) {
        super(source);
    }

    @Override
    public void createBy(UserInfoResponse source) {
        // No null check, so a missing body leaves this field null.
        userInfo = source.body;
    }

    /**
     * The profile, or null when the reply carried none.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }
}
