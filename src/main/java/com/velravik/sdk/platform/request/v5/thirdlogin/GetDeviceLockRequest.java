package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Asks whether the login protection is on.
 */
public class GetDeviceLockRequest extends V5BaseRequest {
    public GetDeviceLockRequest(int requestId) {
        super("GetDeviceLock", requestId);
    }
}
