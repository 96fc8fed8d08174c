package com.velravik.sdk.platform.result.v5.deviceinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;

/**
 * The reply to renaming a device.
 */
public class UserDeviceEditResult extends PlatformApiResult<BaseResponse> {
    private boolean success;

    public UserDeviceEditResult(BaseResponse source) {
        super(source);
    }

    @Override
    public void createBy(BaseResponse source) {
        success = source != null && source.isSuccess();
    }

    /** Whether the platform took the new name. */
    public boolean success() {
        return success;
    }
}
