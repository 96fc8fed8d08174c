/*
 * Holds the reply to ConnectEmailOrPhoneRequest in a nested Body with the user's id, name and
 * access token, plus an is_terminal code and a weak-password flag.
 */
package com.velravik.sdk.platform.response.v5.thirdlogin;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.thirdlogin.ConnectEmailOrPhoneRequest;

public class ConnectEmailOrPhoneResponse extends BaseResponse {
    public Body body;

    public static class Body {
        public int is_terminal;
        public String user_name;
        public boolean is_weak_pass;
        public String user_id;
        public String access_token;
    }

    @Override
    public Class<ConnectEmailOrPhoneRequest> getRelateRequestClass() {
        return ConnectEmailOrPhoneRequest.class;
    }
}
