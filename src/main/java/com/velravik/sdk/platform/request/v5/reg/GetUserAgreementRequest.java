package com.velravik.sdk.platform.request.v5.reg;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Asks for the current user agreement in a language.
 */
public class GetUserAgreementRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public String language;
    }

    public GetUserAgreementRequest(int requestId, String language) {
        super("GetUserAgreement", requestId);
        body.language = language;
    }
}
