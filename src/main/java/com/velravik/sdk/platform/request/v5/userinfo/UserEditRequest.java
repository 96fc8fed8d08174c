/*
 * Builds the UserEdit call; the only field sent is the new password, stored in new_pass exactly as
 * passed.
 */
package com.velravik.sdk.platform.request.v5.userinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Changes the signed-in user's password.
 */
public class UserEditRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public String new_pass;
    }

    public UserEditRequest(int requestId, String password) {
        super("UserEdit", requestId);
        body.new_pass = password;
    }
}
