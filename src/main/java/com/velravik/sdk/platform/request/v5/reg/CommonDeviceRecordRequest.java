package com.velravik.sdk.platform.request.v5.reg;

import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.constant.user.UserType;

/**
 * Sends the code that lets a terminal the account does not know yet finish its login; the captcha
 * must be answered.
 */
public class CommonDeviceRecordRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public int user_type;
        public String phone_code;
        public String user_name;
        public String captcha_id;
        public String captcha_code;
    }

    public CommonDeviceRecordRequest(int requestId, UserType userType, String phoneCode,
            String userName, String captchaId, String captchaCode) {
        super("CommonDeviceRecord", requestId);
        body.user_type = userType.getType();
        body.phone_code = phoneCode;
        body.user_name = userName;
        body.captcha_id = captchaId;
        body.captcha_code = captchaCode;
    }
}
