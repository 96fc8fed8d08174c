package com.velravik.sdk.platform.result.v5.deviceinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;

/**
 * The device's time zone was set.
 */
public class SetDeviceTimeInfoResult extends PlatformApiResult<BaseResponse> {

    public SetDeviceTimeInfoResult(BaseResponse source) {
        super(source);
    }

    @Override
    public void createBy(BaseResponse source) {
        // the request id, kept by the base class, is all the reply carries
    }
}
