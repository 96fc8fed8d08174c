/*
 * Builds the VerifyUserPass call: the base request gets the command name and id, and the password
 * goes into user_pass unchanged.
 */
package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Checks the signed-in user's password.
 */
public class VerifyUserPassRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public String user_pass;
    }

    public VerifyUserPassRequest(int requestId, String password) {
        super("VerifyUserPass", requestId);
        body.user_pass = password;
    }
}
