package com.velravik.sdk.platform.share;

import com.velravik.sdk.platform.base.PlatformApiResult;

/**
 * A user was removed from the sharers; the reply carries nothing else.
 */
public class DelDeviceSharerResult extends PlatformApiResult<DelDeviceSharerResponse> {

    public DelDeviceSharerResult(DelDeviceSharerResponse source) {
        super(source);
    }

    @Override
    public void createBy(DelDeviceSharerResponse source) {
    }
}
