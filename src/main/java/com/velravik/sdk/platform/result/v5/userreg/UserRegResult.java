/*
 * Keeps the whole registration reply as it came, with no fields read out.
 */
package com.velravik.sdk.platform.result.v5.userreg;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.userreg.UserRegResponse;

public class UserRegResult extends PlatformApiResult<UserRegResponse> {
    /**
     * Public, and set by createBy to the object passed in.
     */
    public UserRegResponse response;

    public UserRegResult(UserRegResponse source) {
        super(source);
    }

    @Override
    public void createBy(UserRegResponse source) {
        this.response = source;
    }
}
