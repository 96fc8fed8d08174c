/*
 * Keeps the whole reply to a password reset as it came, with no fields read out.
 */
package com.velravik.sdk.platform.result.v5.userreg;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.userreg.UserForgetPwdResponse;

public class UserForgetPwdResult extends PlatformApiResult<UserForgetPwdResponse> {
    /**
     * Public, and set by createBy to the object passed in.
     */
    public UserForgetPwdResponse response;

    public UserForgetPwdResult(UserForgetPwdResponse source) {
        super(source);
    }

    @Override
    public void createBy(UserForgetPwdResponse source) {
        this.response = source;
    }
}
