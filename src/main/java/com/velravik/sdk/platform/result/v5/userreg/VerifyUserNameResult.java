/*
 * Keeps the whole reply to a user-name check as it came, with no fields read out.
 */
package com.velravik.sdk.platform.result.v5.userreg;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.userreg.VerifyUserNameResponse;

public class VerifyUserNameResult extends PlatformApiResult<VerifyUserNameResponse> {
    /**
     * Public, and set by createBy to the object passed in.
     */
    public VerifyUserNameResponse response;

    public VerifyUserNameResult(VerifyUserNameResponse source) {
        super(source);
    }

    @Override
    public void createBy(VerifyUserNameResponse source) {
        this.response = source;
    }
}
