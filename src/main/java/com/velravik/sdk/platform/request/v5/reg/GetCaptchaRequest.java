package com.velravik.sdk.platform.request.v5.reg;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Asks for a new image captcha; its id goes with the answer in the calls that need one.
 */
public class GetCaptchaRequest extends V5BaseRequest {
    public GetCaptchaRequest(int requestId) {
        super("GetCaptcha", requestId);
    }
}
