/*
 * Keeps the whole device-lock reply as it came; no field is read out of it here.
 */
package com.velravik.sdk.platform.result.v5.thirdlogin;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.thirdlogin.SetDeviceLockResponse;

public class SetDeviceLockResult extends PlatformApiResult<SetDeviceLockResponse> {
    /**
     * Public, and set by createBy to the very object passed in.
     */
    public SetDeviceLockResponse response;

    public SetDeviceLockResult(SetDeviceLockResponse source) {
        super(source);
    }

    @Override
    public void createBy(SetDeviceLockResponse source) {
        this.response = source;
    }
}
