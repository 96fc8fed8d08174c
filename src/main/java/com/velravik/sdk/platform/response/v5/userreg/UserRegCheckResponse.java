/*
 * Declares no body and only ties itself to UserRegCheckRequest.
 */
package com.velravik.sdk.platform.response.v5.userreg;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.reg.UserRegCheckRequest;

public class UserRegCheckResponse extends BaseResponse {
    @Override
    public Class<UserRegCheckRequest> getRelateRequestClass() {
        return UserRegCheckRequest.class;
    }
}
