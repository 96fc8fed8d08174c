/*
 * Builds the EmailOrPhoneVerify call; the constructor hands the command name and request id to the
 * base request, then puts the given code into verify_code.
 */
package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Checks the code that BindEmailOrPhone sent.
 */
public class EmailOrPhoneVerifyRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public String verify_code;
    }

    public EmailOrPhoneVerifyRequest(int requestId, String verifyCode) {
        super("EmailOrPhoneVerify", requestId);
        body.verify_code = verifyCode;
    }
}
