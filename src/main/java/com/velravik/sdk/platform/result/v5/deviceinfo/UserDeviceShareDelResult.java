package com.velravik.sdk.platform.result.v5.deviceinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;

/**
 * A device shared with the user was dropped from the list.
 */
public class UserDeviceShareDelResult extends PlatformApiResult<BaseResponse> {

    public UserDeviceShareDelResult(BaseResponse source) {
        super(source);
    }

    @Override
    public void createBy(BaseResponse source) {
        // the request id, kept by the base class, is all the reply carries
    }
}
