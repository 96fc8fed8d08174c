/*
 * Hands out the list of profiles carried in the reply.
 */
package com.velravik.sdk.platform.result.v5.userinfo;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.user.UserInfo;
import com.velravik.sdk.platform.response.v5.userinfo.UserInfosResponse;

import java.util.ArrayList;
import java.util.List;

public class UserInfosResult extends PlatformApiResult<UserInfosResponse> {
    /**
     * Set by createBy and never null after it.
     */
    private List<UserInfo> userInfos;

    public UserInfosResult(UserInfosResponse source) {
        super(source);
    }

    @Override
    public void createBy(UserInfosResponse source) {
        // The reply's own list is kept rather than copied, so changes made through the getter
        // reach the response. A missing list becomes a new empty one, so callers can loop over it
        // safely.
        userInfos = source.body != null ? source.body : new ArrayList<UserInfo>();
    }

    /**
     * The profiles found, never null.
     */
    public List<UserInfo> getUserInfos() {
        return userInfos;
    }
}
