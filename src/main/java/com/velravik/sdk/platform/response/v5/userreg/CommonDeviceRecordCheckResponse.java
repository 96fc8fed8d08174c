/*
 * Holds the reply to CommonDeviceRecordCheckRequest, a request from the reg package, in a nested
 * Body with a user_id and an access_token.
 */
package com.velravik.sdk.platform.response.v5.userreg;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.reg.CommonDeviceRecordCheckRequest;

public class CommonDeviceRecordCheckResponse extends BaseResponse {
    public Body body;

    public static class Body {
        public String user_id;
        public String access_token;
    }

    @Override
    public Class<CommonDeviceRecordCheckRequest> getRelateRequestClass() {
        return CommonDeviceRecordCheckRequest.class;
    }
}
