/*
 * Builds the AcceptUserAgreement call, carrying the agreement version and the yes-or-no answer in
 * the body.
 */
package com.velravik.sdk.platform.request.v5.userinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Records whether the signed-in user accepts an agreement version.
 */
public class AcceptUserAgreementRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public String agreement_ver;
        public boolean accept;
    }

    public AcceptUserAgreementRequest(int requestId, String agreementVer, boolean accept) {
        super("AcceptUserAgreement", requestId);
        body.agreement_ver = agreementVer;
        // Both values are sent as given; false is a real answer, not a missing one.
        body.accept = accept;
    }
}
