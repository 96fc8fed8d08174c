package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Starts binding an e-mail or phone account to a user that only has a third-party login: the server
 * sends a code to it, and answers 2105 when the account is already registered.
 */
public class BindEmailOrPhoneRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public int user_type;
        public String phone_code;
        public String user_name;
    }

    public BindEmailOrPhoneRequest(int requestId, int userType, String phoneCode, String userName) {
        super("BindEmailOrPhone", requestId);
        body.user_type = userType;
        body.phone_code = phoneCode;
        body.user_name = userName;
    }
}
