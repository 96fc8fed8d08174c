/*
 * Keeps the whole reply to accepting the user agreement as it came, with no fields read out.
 */
package com.velravik.sdk.platform.result.v5.userinfo;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.userinfo.AcceptUserAgreementResponse;

public class AcceptUserAgreementResult extends PlatformApiResult<AcceptUserAgreementResponse> {
    /**
     * Public, and set by createBy to the object passed in.
     */
    public AcceptUserAgreementResponse response;

    public AcceptUserAgreementResult(AcceptUserAgreementResponse source) {
        super(source);
    }

    @Override
    public void createBy(AcceptUserAgreementResponse source) {
        this.response = source;
    }
}
