/*
 * Holds the reply to UserLoginRequest in a nested Body: the user id, name, access token and phone
 * code; the login_type, is_perfect and is_terminal int codes; and a weak-password flag.
 */
package com.velravik.sdk.platform.response.v5.userlogin;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.userlogin.UserLoginRequest;

public class UserLoginResponse extends BaseResponse {
    public Body body;

    public static class Body {
        public String user_id;
        public String access_token;
        public String user_name;
        public int login_type;
        public String phone_code;
        public int is_perfect;
        public boolean is_weak_pass;
        public int is_terminal;
    }

    @Override
    public Class<UserLoginRequest> getRelateRequestClass() {
        return UserLoginRequest.class;
    }
}
