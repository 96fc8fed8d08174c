/*
 * Reads from the agreement-check reply whether the user has accepted the agreement, together with
 * its AgreementInfo.
 */
package com.velravik.sdk.platform.result.v5.userinfo;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.v5.AgreementInfo;
import com.velravik.sdk.platform.response.v5.userinfo.UserAgreementCheckResponse;

public class UserAgreementCheckResult extends PlatformApiResult<UserAgreementCheckResponse> {
    /**
     * Set by createBy and never null after it, so both getters read their fields without a null
     * check.
     */
    private UserAgreementCheckResponse.Body body;

    public UserAgreementCheckResult(UserAgreementCheckResponse source) {
        super(source);
    }

    /**
     * A reply without a body reads as one with every field unset.
     */
    @Override
    public void createBy(UserAgreementCheckResponse source) {
        body = source.body != null ? source.body : new UserAgreementCheckResponse.Body();
    }

    /**
     * Returns accept_agreement as the body holds it.
     */
    public boolean getAcceptAgreement() {
        return body.accept_agreement;
    }

    /**
     * Hands out the body's own AgreementInfo object.
     */
    public AgreementInfo getAgreementInfo() {
        return body.agreement_info;
    }
}
