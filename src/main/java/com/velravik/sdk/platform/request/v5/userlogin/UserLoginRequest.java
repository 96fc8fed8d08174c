package com.velravik.sdk.platform.request.v5.userlogin;

import android.os.Build;
import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.constant.user.LoginDetect;
import com.velravik.sdk.platform.constant.user.UserType;

import java.util.Locale;

/**
 * Signs in with an account name and password. With detection open, a login from a terminal the
 * account does not know yet comes back without a token (is_terminal 0) and needs a code check.
 */
public class UserLoginRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public String user_name;
        public String user_pass;
        public int user_type;
        public String phone_code;
        public String region_code;
        public String captcha_id;
        public String captcha_code;
        public int login_detect;
        public String terminal_name;
        public String app_lang;
    }

    public UserLoginRequest(int requestId, String userName, String password, UserType userType,
            String phoneCode, String regionCode, String captchaId, LoginDetect loginDetect,
            String captchaCode) {
        super("UserLogin", requestId);
        body.user_name = userName;
        body.user_pass = password;
        body.user_type = userType.getType();
        body.phone_code = phoneCode;
        body.region_code = regionCode;
        body.captcha_id = captchaId;
        body.captcha_code = captchaCode;
        body.login_detect = loginDetect.getValue();
        body.terminal_name = Build.MODEL;
        body.app_lang = Locale.getDefault().toLanguageTag();
    }
}
