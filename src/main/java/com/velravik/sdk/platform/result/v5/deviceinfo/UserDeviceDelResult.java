package com.velravik.sdk.platform.result.v5.deviceinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;

/**
 * A device of the user's was deleted.
 */
public class UserDeviceDelResult extends PlatformApiResult<BaseResponse> {

    public UserDeviceDelResult(BaseResponse source) {
        super(source);
    }

    @Override
    public void createBy(BaseResponse source) {
        // the request id, kept by the base class, is all the reply carries
    }
}
