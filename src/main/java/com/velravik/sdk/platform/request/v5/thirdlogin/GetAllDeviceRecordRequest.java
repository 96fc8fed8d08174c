package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Lists the terminals the signed-in account has logged in from.
 */
public class GetAllDeviceRecordRequest extends V5BaseRequest {
    public GetAllDeviceRecordRequest(int requestId) {
        super("GetAllDeviceRecord", requestId);
    }
}
