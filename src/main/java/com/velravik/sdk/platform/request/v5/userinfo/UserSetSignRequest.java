/*
 * Builds the UserSetSign call, passing the command name and id to the base request and the
 * signature text in sign.
 */
package com.velravik.sdk.platform.request.v5.userinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Sets the signed-in user's signature line.
 */
public class UserSetSignRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public String sign;
    }

    public UserSetSignRequest(int requestId, String sign) {
        super("UserSetSign", requestId);
        body.sign = sign;
    }
}
