/*
 * Builds the "UserReg" request: the constructor copies the account name, the account type, the
 * phone and region codes and the captcha id with its answer into the body, and adds no parameter
 * check of its own.
 */
package com.velravik.sdk.platform.request.v5.reg;

import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.constant.user.UserType;

/**
 * Starts a registration: the server checks the captcha and sends a verification code to the
 * phone or e-mail account.
 */
public class UserRegRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public String user_name;
        public int user_type;
        public String phone_code;
        public String region_code;
        public String captcha_id;
        public String captcha_code;
    }

    public UserRegRequest(int requestId, String userName, UserType userType, String phoneCode,
            String regionCode, String captchaId, String captchaCode) {
        super("UserReg", requestId);
        body.user_name = userName;
        // userType must not be null, because getType() is called on it here, and its int type is
        // what the body carries.
        body.user_type = userType.getType();
        body.phone_code = phoneCode;
        body.region_code = regionCode;
        body.captcha_id = captchaId;
        body.captcha_code = captchaCode;
    }
}
