/*
 * Holds the reply to RefreshAccessTokenRequest in a nested Body with one string, access_token, and
 * no user fields.
 */
package com.velravik.sdk.platform.response.v5.userlogin;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.userlogin.RefreshAccessTokenRequest;

public class RefreshAccessTokenResponse extends BaseResponse {
    public Body body;

    public static class Body {
        public String access_token;
    }

    @Override
    public Class<RefreshAccessTokenRequest> getRelateRequestClass() {
        return RefreshAccessTokenRequest.class;
    }
}
