/*
 * Has no body field and only returns AcceptUserAgreementRequest.class to pair this reply with its
 * request.
 */
package com.velravik.sdk.platform.response.v5.userinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.userinfo.AcceptUserAgreementRequest;

public class AcceptUserAgreementResponse extends BaseResponse {
    @Override
    public Class<AcceptUserAgreementRequest> getRelateRequestClass() {
        return AcceptUserAgreementRequest.class;
    }
}
