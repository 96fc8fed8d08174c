/*
 * Holds the reply to GetCaptchaRequest in a nested Body of two strings, a captcha_id and the
 * captcha_base64 text.
 */
package com.velravik.sdk.platform.response.v5.userreg;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.reg.GetCaptchaRequest;

public class GetCaptchaResponse extends BaseResponse {
    public Body body;

    public static class Body {
        public String captcha_id;
        public String captcha_base64;
    }

    @Override
    public Class<GetCaptchaRequest> getRelateRequestClass() {
        return GetCaptchaRequest.class;
    }
}
