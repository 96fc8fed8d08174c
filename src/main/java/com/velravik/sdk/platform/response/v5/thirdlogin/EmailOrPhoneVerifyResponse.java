/*
 * Carries no body of its own, and its single override links it to EmailOrPhoneVerifyRequest by
 * returning that class.
 */
package com.velravik.sdk.platform.response.v5.thirdlogin;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.thirdlogin.EmailOrPhoneVerifyRequest;

public class EmailOrPhoneVerifyResponse extends BaseResponse {
    @Override
    public Class<EmailOrPhoneVerifyRequest> getRelateRequestClass() {
        return EmailOrPhoneVerifyRequest.class;
    }
}
