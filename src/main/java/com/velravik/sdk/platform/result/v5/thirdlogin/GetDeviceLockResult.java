/*
 * Reduces the device-lock reply to whether the lock is open.
 */
package com.velravik.sdk.platform.result.v5.thirdlogin;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.thirdlogin.GetDeviceLockResponse;

public class GetDeviceLockResult extends PlatformApiResult<GetDeviceLockResponse> {
    private GetDeviceLockResponse.Body body;

    public GetDeviceLockResult(GetDeviceLockResponse source) {
        super(source);
    }

    /**
     * A reply without a body reads as one with every field unset.
     */
    @Override
    public void createBy(GetDeviceLockResponse source) {
        body = source.body != null ? source.body : new GetDeviceLockResponse.Body();
    }

    /**
     * Reads is_open from the body on each call. When the reply has no body, the new empty Body
     * makes this false.
     */
    public boolean isOpened() {
        return body.is_open;
    }
}
