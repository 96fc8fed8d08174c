/*
 * Builds the "VerifyUserName" request: the constructor stores the name, the password and the code
 * in the body, with the VerifyType turned into its int type, and adds no parameter check.
 */
package com.velravik.sdk.platform.request.v5.reg;

import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.constant.user.VerifyType;

/**
 * Checks a verification code sent for the given purpose without using it up.
 */
public class VerifyUserNameRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public String user_name;
        public String user_pass;
        public String verify_code;
        public int verify_type;
    }

    public VerifyUserNameRequest(int requestId, String userName, String password, String verifyCode,
            VerifyType verifyType) {
        super("VerifyUserName", requestId);
        body.user_name = userName;
        body.user_pass = password;
        body.verify_code = verifyCode;
        // verifyType must not be null, because getType() is called on it here.
        body.verify_type = verifyType.getType();
    }
}
