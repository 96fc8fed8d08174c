package com.velravik.sdk.platform.request.v5.userinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Asks whether the signed-in user has accepted the current agreement, and for that agreement.
 */
public class UserAgreementCheckRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public String language;
    }

    public UserAgreementCheckRequest(int requestId, String language) {
        super("UserAgreementCheck", requestId);
        body.language = language;
    }
}
