/*
 * Builds the "UserForgetPwd" request: the constructor stores the phone code, the account name and
 * the captcha id with its answer in the body as given, and adds no parameter check.
 */
package com.velravik.sdk.platform.request.v5.reg;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Asks for a password-reset code for a registered account; the captcha must be answered.
 */
public class UserForgetPwdRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public String phone_code;
        public String user_name;
        public String captcha_id;
        public String captcha_code;
    }

    public UserForgetPwdRequest(int requestId, String phoneCode, String userName, String captchaId,
            String captchaCode) {
        super("UserForgetPwd", requestId);
        body.phone_code = phoneCode;
        body.user_name = userName;
        // captcha_id is the id from GetCaptcha that captcha_code answers.
        body.captcha_id = captchaId;
        body.captcha_code = captchaCode;
    }
}
