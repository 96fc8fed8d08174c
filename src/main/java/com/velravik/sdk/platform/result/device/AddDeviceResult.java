package com.velravik.sdk.platform.result.device;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;

/**
 * A device was added; the reply says no more than that.
 */
public class AddDeviceResult extends PlatformApiResult<BaseResponse> {

    public AddDeviceResult(BaseResponse source) {
        super(source);
    }

    @Override
    public void createBy(BaseResponse source) {
        // the request id, kept by the base class, is all the reply carries
    }
}
