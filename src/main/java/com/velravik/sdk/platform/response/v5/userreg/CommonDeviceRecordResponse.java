/*
 * Has no body, and only pairs itself with CommonDeviceRecordRequest from the reg request package.
 */
package com.velravik.sdk.platform.response.v5.userreg;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.reg.CommonDeviceRecordRequest;

public class CommonDeviceRecordResponse extends BaseResponse {
    @Override
    public Class<CommonDeviceRecordRequest> getRelateRequestClass() {
        return CommonDeviceRecordRequest.class;
    }
}
