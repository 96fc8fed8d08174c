package com.velravik.sdk.platform.request.v5.userinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Looks up the public profile of an account by its name.
 */
public class UserInfoRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public String user_name;
    }

    public UserInfoRequest(int requestId, String userName) {
        super("UserInfo", requestId);
        body.user_name = userName;
    }
}
