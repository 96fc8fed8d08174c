/*
 * Keeps the whole reply to unbinding a third-party account as it came, with no fields read out.
 */
package com.velravik.sdk.platform.result.v5.thirdlogin;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.thirdlogin.UnbindThirdAccountResponse;

public class UnbindThirdAccountResult extends PlatformApiResult<UnbindThirdAccountResponse> {
    /**
     * Public, and set by createBy to the object passed in.
     */
    public UnbindThirdAccountResponse response;

    public UnbindThirdAccountResult(UnbindThirdAccountResponse source) {
        super(source);
    }

    @Override
    public void createBy(UnbindThirdAccountResponse source) {
        this.response = source;
    }
}
