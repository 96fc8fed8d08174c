/*
 * Holds the reply to GetUserAgreementRequest as one AgreementInfo object, the same type nested in
 * the body of UserAgreementCheckResponse.
 */
package com.velravik.sdk.platform.response.v5.userreg;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.entity.v5.AgreementInfo;
import com.velravik.sdk.platform.request.v5.reg.GetUserAgreementRequest;

public class GetUserAgreementResponse extends BaseResponse {
    public AgreementInfo body;

    @Override
    public Class<GetUserAgreementRequest> getRelateRequestClass() {
        return GetUserAgreementRequest.class;
    }
}
