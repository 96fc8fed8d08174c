/*
 * Keeps the email-or-phone check reply unchanged in the public response field. createBy stores the
 * object it is given, null included, so callers read the reply's fields directly.
 */
package com.velravik.sdk.platform.result.v5.thirdlogin;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.thirdlogin.EmailOrPhoneCheckResponse;

public class EmailOrPhoneCheckResult extends PlatformApiResult<EmailOrPhoneCheckResponse> {
    public EmailOrPhoneCheckResponse response;

    public EmailOrPhoneCheckResult(EmailOrPhoneCheckResponse source) {
        super(source);
    }

    @Override
    public void createBy(EmailOrPhoneCheckResponse source) {
        this.response = source;
    }
}
