/*
 * Hands out the AgreementInfo that the reply carries as its body.
 */
package com.velravik.sdk.platform.result.v5.userreg;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.v5.AgreementInfo;
import com.velravik.sdk.platform.response.v5.userreg.GetUserAgreementResponse;

public class GetUserAgreementResult extends PlatformApiResult<GetUserAgreementResponse> {
    /**
     * Holds source.body itself, with no fallback object.
     */
    private AgreementInfo agreementInfo;

    public GetUserAgreementResult(GetUserAgreementResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetUserAgreementResponse source) {
        // No null check, so a reply without a body leaves getAgreementInfo returning null.
        agreementInfo = source.body;
    }

    public AgreementInfo getAgreementInfo() {
        return agreementInfo;
    }
}
