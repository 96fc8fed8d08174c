/*
 * Keeps the third-account bind reply unchanged in the public response field. createBy stores the
 * object it is given, null included, so callers read the reply's fields directly.
 */
package com.velravik.sdk.platform.result.v5.thirdlogin;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.thirdlogin.BindThirdAccountResponse;

public class BindThirdAccountResult extends PlatformApiResult<BindThirdAccountResponse> {
    public BindThirdAccountResponse response;

    public BindThirdAccountResult(BindThirdAccountResponse source) {
        super(source);
    }

    @Override
    public void createBy(BindThirdAccountResponse source) {
        this.response = source;
    }
}
