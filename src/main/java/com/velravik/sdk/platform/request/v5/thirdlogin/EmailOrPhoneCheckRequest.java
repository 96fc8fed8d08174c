package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Finishes a binding to a new account: the bound e-mail or phone becomes the account name, with
 * this password.
 */
public class EmailOrPhoneCheckRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public String user_pass;
        public String verify_code;
    }

    public EmailOrPhoneCheckRequest(int requestId, String password, String verifyCode) {
        super("EmailOrPhoneCheck", requestId);
        body.user_pass = password;
        body.verify_code = verifyCode;
    }
}
