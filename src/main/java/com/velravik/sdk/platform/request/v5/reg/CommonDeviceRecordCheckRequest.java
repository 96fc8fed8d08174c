package com.velravik.sdk.platform.request.v5.reg;

import android.os.Build;
import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Checks the terminal code that CommonDeviceRecord sent; the terminal is then known to the account
 * and the reply carries the login token.
 */
public class CommonDeviceRecordCheckRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public String user_name;
        public String user_pass;
        public String captcha_id;
        public String verify_code;
        public String terminal_name;
    }

    public CommonDeviceRecordCheckRequest(int requestId, String userName, String password,
            String captchaId, String verifyCode) {
        super("CommonDeviceRecordCheck", requestId);
        body.user_name = userName;
        body.user_pass = password;
        body.captcha_id = captchaId;
        body.verify_code = verifyCode;
        body.terminal_name = Build.MODEL;
    }
}
