/*
 * Keeps the whole reply to recording a common device as it came, with no fields read out.
 */
package com.velravik.sdk.platform.result.v5.userreg;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.userreg.CommonDeviceRecordResponse;

public class CommonDeviceRecordResult extends PlatformApiResult<CommonDeviceRecordResponse> {
    /**
     * Public, and set by createBy to the object passed in.
     */
    public CommonDeviceRecordResponse response;

    public CommonDeviceRecordResult(CommonDeviceRecordResponse source) {
        super(source);
    }

    @Override
    public void createBy(CommonDeviceRecordResponse source) {
        this.response = source;
    }
}
