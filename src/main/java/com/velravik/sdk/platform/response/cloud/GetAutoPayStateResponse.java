/*
 * Holds the reply to GetAutoPayStateRequest, whose body is one flag, auto_pay, telling whether
 * automatic payment is on.
 */
package com.velravik.sdk.platform.response.cloud;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.cloud.GetAutoPayStateRequest;

public class GetAutoPayStateResponse extends BaseResponse {
    public Body body;

    @Override
    public Class<GetAutoPayStateRequest> getRelateRequestClass() {
        return GetAutoPayStateRequest.class;
    }

    public static class Body {
        public boolean auto_pay;
    }
}
