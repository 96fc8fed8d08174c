/*
 * Has no body, and only returns SetDeviceLockRequest.class to name the request it belongs to.
 */
package com.velravik.sdk.platform.response.v5.thirdlogin;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.thirdlogin.SetDeviceLockRequest;

public class SetDeviceLockResponse extends BaseResponse {
    @Override
    public Class<SetDeviceLockRequest> getRelateRequestClass() {
        return SetDeviceLockRequest.class;
    }
}
