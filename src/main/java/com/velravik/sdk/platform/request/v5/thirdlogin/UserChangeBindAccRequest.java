package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Sends a code to the e-mail or phone account that is to replace the signed-in user's account name.
 */
public class UserChangeBindAccRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public int user_type;
        public String phone_code;
        public String user_name;
    }

    public UserChangeBindAccRequest(int requestId, int userType, String phoneCode,
            String userName) {
        super("UserChangeBindAcc", requestId);
        body.user_type = userType;
        body.phone_code = phoneCode;
        body.user_name = userName;
    }
}
