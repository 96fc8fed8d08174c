package com.velravik.sdk.platform.request.v5.device;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * One page of the devices the user owns or has been shared.
 */
public class GetDeviceListRequest extends V5BaseRequest {
    public GetDeviceListRequest(int requestId, int page, int pageSize) {
        super("UserDeviceList", requestId, page, pageSize);
    }
}
