/*
 * Holds the reply to ProduceAccessTokenRequest in a nested Body with an access token, user id,
 * user name and phone code, plus the is_perfect and is_terminal int codes.
 */
package com.velravik.sdk.platform.response.v5.thirdlogin;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.thirdlogin.ProduceAccessTokenRequest;

public class ProduceAccessTokenResponse extends BaseResponse {
    public Body body;

    public static class Body {
        public String access_token;
        public String user_id;
        public String user_name;
        public int is_perfect;
        public int is_terminal;
        public String phone_code;
    }

    @Override
    public Class<ProduceAccessTokenRequest> getRelateRequestClass() {
        return ProduceAccessTokenRequest.class;
    }
}
