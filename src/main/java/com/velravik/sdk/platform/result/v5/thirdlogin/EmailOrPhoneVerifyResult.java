/*
 * Keeps the email-or-phone verify reply unchanged in the public response field. createBy stores
 * the object it is given, null included, so callers read the reply's fields directly.
 */
package com.velravik.sdk.platform.result.v5.thirdlogin;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.thirdlogin.EmailOrPhoneVerifyResponse;

public class EmailOrPhoneVerifyResult extends PlatformApiResult<EmailOrPhoneVerifyResponse> {
    public EmailOrPhoneVerifyResponse response;

    public EmailOrPhoneVerifyResult(EmailOrPhoneVerifyResponse source) {
        super(source);
    }

    @Override
    public void createBy(EmailOrPhoneVerifyResponse source) {
        this.response = source;
    }
}
