/*
 * Reads from the password-check reply whether the password counts as weak.
 */
package com.velravik.sdk.platform.result.v5.thirdlogin;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.thirdlogin.VerifyUserPassResponse;

public class VerifyUserPassResult extends PlatformApiResult<VerifyUserPassResponse> {
    /**
     * Set by createBy and never null after it, so isWeakPwd needs no null check.
     */
    private VerifyUserPassResponse.Body body;

    public VerifyUserPassResult(VerifyUserPassResponse source) {
        super(source);
    }

    /**
     * A reply without a body reads as one with every field unset.
     */
    @Override
    public void createBy(VerifyUserPassResponse source) {
        body = source.body != null ? source.body : new VerifyUserPassResponse.Body();
    }

    /**
     * Returns is_weak_pass as the body holds it, with no further logic applied.
     */
    public boolean isWeakPwd() {
        return body.is_weak_pass;
    }
}
