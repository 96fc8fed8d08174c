/*
 * Carries no data of its own and only names VerifyUserNameRequest as its request.
 */
package com.velravik.sdk.platform.response.v5.userreg;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.reg.VerifyUserNameRequest;

public class VerifyUserNameResponse extends BaseResponse {
    @Override
    public Class<VerifyUserNameRequest> getRelateRequestClass() {
        return VerifyUserNameRequest.class;
    }
}
