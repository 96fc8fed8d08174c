/*
 * Has no fields, and its one override returns UserForgetPwdRequest.class to link the two types.
 */
package com.velravik.sdk.platform.response.v5.userreg;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.reg.UserForgetPwdRequest;

public class UserForgetPwdResponse extends BaseResponse {
    @Override
    public Class<UserForgetPwdRequest> getRelateRequestClass() {
        return UserForgetPwdRequest.class;
    }
}
