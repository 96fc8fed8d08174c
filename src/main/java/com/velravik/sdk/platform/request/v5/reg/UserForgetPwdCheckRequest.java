/*
 * Builds the "UserForgetPwdCheck" request: the constructor stores the region, the account name,
 * the new password and the reset code in the body as given, with no parameter check of its own.
 */
package com.velravik.sdk.platform.request.v5.reg;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Sets a new password with the reset code that UserForgetPwd sent.
 */
public class UserForgetPwdCheckRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public String region_code;
        public String user_name;
        public String new_pass;
        public String verify_code;
    }

    public UserForgetPwdCheckRequest(int requestId, String regionCode, String userName,
            String password, String verifyCode) {
        super("UserForgetPwdCheck", requestId);
        body.region_code = regionCode;
        body.user_name = userName;
        // The password argument is sent as new_pass.
        body.new_pass = password;
        body.verify_code = verifyCode;
    }
}
