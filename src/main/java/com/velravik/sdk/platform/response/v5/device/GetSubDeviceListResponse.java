/*
 * Holds the reply to GetSubDeviceListRequest: the body lists sub-devices as the same Device entity
 * the full device list uses, but with no total count.
 */
package com.velravik.sdk.platform.response.v5.device;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.request.v5.device.GetSubDeviceListRequest;

import java.util.List;

public class GetSubDeviceListResponse extends BaseResponse {
    public Body body;

    @Override
    public Class<GetSubDeviceListRequest> getRelateRequestClass() {
        return GetSubDeviceListRequest.class;
    }

    public static class Body {
        public List<Device> devices;
    }
}
