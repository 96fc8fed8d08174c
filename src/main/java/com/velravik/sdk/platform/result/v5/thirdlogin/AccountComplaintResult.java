/*
 * Keeps the account-complaint reply unchanged in the public response field. createBy stores the
 * object it is given, null included, so callers read the reply's fields directly.
 */
package com.velravik.sdk.platform.result.v5.thirdlogin;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.thirdlogin.AccountComplaintResponse;

public class AccountComplaintResult extends PlatformApiResult<AccountComplaintResponse> {
    public AccountComplaintResponse response;

    public AccountComplaintResult(AccountComplaintResponse source) {
        super(source);
    }

    @Override
    public void createBy(AccountComplaintResponse source) {
        this.response = source;
    }
}
