/*
 * Reads the captcha id and its image data out of the captcha reply.
 */
package com.velravik.sdk.platform.result.v5.userreg;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.userreg.GetCaptchaResponse;

public class GetCaptchaResult extends PlatformApiResult<GetCaptchaResponse> {
    /**
     * Set by createBy and never null after it, so both getters read their fields without a null
     * check.
     */
    private GetCaptchaResponse.Body body;

    public GetCaptchaResult(GetCaptchaResponse source) {
        super(source);
    }

    /**
     * A reply without a body reads as one with every field unset.
     */
    @Override
    public void createBy(GetCaptchaResponse source) {
        body = source.body != null ? source.body : new GetCaptchaResponse.Body();
    }

    public String getCaptcha_id() {
        return body.captcha_id;
    }

    /**
     * Returns the string as the reply gave it; it is not decoded here.
     */
    public String getCaptcha_base64() {
        return body.captcha_base64;
    }
}
