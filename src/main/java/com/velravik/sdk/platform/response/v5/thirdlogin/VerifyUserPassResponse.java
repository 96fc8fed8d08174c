/*
 * Holds the reply to VerifyUserPassRequest in a nested Body that carries a single boolean,
 * is_weak_pass, and no other data.
 */
package com.velravik.sdk.platform.response.v5.thirdlogin;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.thirdlogin.VerifyUserPassRequest;

public class VerifyUserPassResponse extends BaseResponse {
    public Body body;

    public static class Body {
        public boolean is_weak_pass;
    }

    @Override
    public Class<VerifyUserPassRequest> getRelateRequestClass() {
        return VerifyUserPassRequest.class;
    }
}
