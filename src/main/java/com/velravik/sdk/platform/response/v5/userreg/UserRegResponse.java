/*
 * Has no body and only returns UserRegRequest.class from its override.
 */
package com.velravik.sdk.platform.response.v5.userreg;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.reg.UserRegRequest;

public class UserRegResponse extends BaseResponse {
    @Override
    public Class<UserRegRequest> getRelateRequestClass() {
        return UserRegRequest.class;
    }
}
