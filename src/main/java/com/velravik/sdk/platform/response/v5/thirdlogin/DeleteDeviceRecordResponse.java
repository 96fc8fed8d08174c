/*
 * Has no body field, and getRelateRequestClass is its only member, returning
 * DeleteDeviceRecordRequest.class to pair the two types.
 */
package com.velravik.sdk.platform.response.v5.thirdlogin;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.thirdlogin.DeleteDeviceRecordRequest;

public class DeleteDeviceRecordResponse extends BaseResponse {
    @Override
    public Class<DeleteDeviceRecordRequest> getRelateRequestClass() {
        return DeleteDeviceRecordRequest.class;
    }
}
