/*
 * Keeps the device-record delete reply unchanged in the public response field. createBy stores the
 * object it is given, null included, so callers read the reply's fields directly.
 */
package com.velravik.sdk.platform.result.v5.thirdlogin;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.thirdlogin.DeleteDeviceRecordResponse;

public class DeleteDeviceRecordResult extends PlatformApiResult<DeleteDeviceRecordResponse> {
    public DeleteDeviceRecordResponse response;

    public DeleteDeviceRecordResult(DeleteDeviceRecordResponse source) {
        super(source);
    }

    @Override
    public void createBy(DeleteDeviceRecordResponse source) {
        this.response = source;
    }
}
