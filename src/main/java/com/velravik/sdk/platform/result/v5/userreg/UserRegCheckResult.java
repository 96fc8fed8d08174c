/*
 * Keeps the whole reply to the registration check as it came, with no fields read out.
 */
package com.velravik.sdk.platform.result.v5.userreg;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.userreg.UserRegCheckResponse;

public class UserRegCheckResult extends PlatformApiResult<UserRegCheckResponse> {
    /**
     * Public, and set by createBy to the object passed in.
     */
    public UserRegCheckResponse response;

    public UserRegCheckResult(UserRegCheckResponse source) {
        super(source);
    }

    @Override
    public void createBy(UserRegCheckResponse source) {
        this.response = source;
    }
}
