/*
 * Holds the reply to GetDeviceLockRequest in a nested Body whose one boolean, is_open, carries the
 * state read back.
 */
package com.velravik.sdk.platform.response.v5.thirdlogin;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.thirdlogin.GetDeviceLockRequest;

public class GetDeviceLockResponse extends BaseResponse {
    public Body body;

    public static class Body {
        public boolean is_open;
    }

    @Override
    public Class<GetDeviceLockRequest> getRelateRequestClass() {
        return GetDeviceLockRequest.class;
    }
}
