/*
 * Holds the reply to UserAgreementCheckRequest in a nested Body that pairs an accept_agreement
 * flag with an AgreementInfo, the same type GetUserAgreementResponse returns as its whole body.
 */
package com.velravik.sdk.platform.response.v5.userinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.entity.v5.AgreementInfo;
import com.velravik.sdk.platform.request.v5.userinfo.UserAgreementCheckRequest;

public class UserAgreementCheckResponse extends BaseResponse {
    public Body body;

    public static class Body {
        public boolean accept_agreement;
        public AgreementInfo agreement_info;
    }

    @Override
    public Class<UserAgreementCheckRequest> getRelateRequestClass() {
        return UserAgreementCheckRequest.class;
    }
}
