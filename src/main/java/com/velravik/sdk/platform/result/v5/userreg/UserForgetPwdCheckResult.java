/*
 * Keeps the whole reply to the forgotten-password check as it came, with no fields read out.
 */
package com.velravik.sdk.platform.result.v5.userreg;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.userreg.UserForgetPwdCheckResponse;

public class UserForgetPwdCheckResult extends PlatformApiResult<UserForgetPwdCheckResponse> {
    /**
     * Public, and set by createBy to the object passed in.
     */
    public UserForgetPwdCheckResponse response;

    public UserForgetPwdCheckResult(UserForgetPwdCheckResponse source) {
        super(source);
    }

    @Override
    public void createBy(UserForgetPwdCheckResponse source) {
        this.response = source;
    }
}
