package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Checks the code that UserChangeBindAcc sent; the new account name then replaces the old one.
 */
public class UserChangeBindAccCheckRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public String verify_code;
    }

    public UserChangeBindAccCheckRequest(int requestId, String verifyCode) {
        super("UserChangeBindAccCheck", requestId);
        body.verify_code = verifyCode;
    }
}
