package com.velravik.sdk.platform.request.v5.thirdlogin;

import android.os.Build;
import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Finishes a binding to an account that is already registered: its password proves it, the
 * third-party logins move to it, and a non-empty new_pass replaces its password.
 */
public class ConnectEmailOrPhoneRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public String verify_code;
        public String user_pass;
        public String new_pass;
        public String terminal_name;
    }

    public ConnectEmailOrPhoneRequest(int requestId, String verifyCode, String password,
            String newPassword) {
        super("ConnectEmailOrPhone", requestId);
        body.verify_code = verifyCode;
        body.user_pass = password;
        body.new_pass = newPassword;
        body.terminal_name = Build.MODEL;
    }
}
