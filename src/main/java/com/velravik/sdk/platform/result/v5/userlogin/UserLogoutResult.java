/*
 * Keeps the whole logout reply as it came, with no fields read out.
 */
package com.velravik.sdk.platform.result.v5.userlogin;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.userlogin.UserLogoutResponse;

public class UserLogoutResult extends PlatformApiResult<UserLogoutResponse> {
    /**
     * Public, and set by createBy to the object passed in.
     */
    public UserLogoutResponse response;

    public UserLogoutResult(UserLogoutResponse source) {
        super(source);
    }

    @Override
    public void createBy(UserLogoutResponse source) {
        this.response = source;
    }
}
