/*
 * Holds the reply to GetUserQrCodeRequest in a nested Body with one string field, qr_code, and
 * nothing else.
 */
package com.velravik.sdk.platform.response.v5.userinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.userinfo.GetUserQrCodeRequest;

public class GetUserQrCodeResponse extends BaseResponse {
    public Body body;

    public static class Body {
        public String qr_code;
    }

    @Override
    public Class<GetUserQrCodeRequest> getRelateRequestClass() {
        return GetUserQrCodeRequest.class;
    }
}
