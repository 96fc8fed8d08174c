package com.velravik.sdk.platform.result.v5.deviceinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;

/**
 * A lock was shared with a password, or the share taken back.
 */
public class UserDevShareWithPwdResult extends PlatformApiResult<BaseResponse> {

    public UserDevShareWithPwdResult(BaseResponse source) {
        super(source);
    }

    @Override
    public void createBy(BaseResponse source) {
        // the request id, kept by the base class, is all the reply carries
    }
}
