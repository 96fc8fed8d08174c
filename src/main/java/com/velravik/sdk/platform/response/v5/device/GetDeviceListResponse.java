package com.velravik.sdk.platform.response.v5.device;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.request.v5.device.GetDeviceListRequest;

import java.util.List;

public class GetDeviceListResponse extends BaseResponse {
    public Body body;

    @Override
    public Class<GetDeviceListRequest> getRelateRequestClass() {
        return GetDeviceListRequest.class;
    }

    public static class Body {
        /** How many devices the user has in all pages. */
        public int total;
        /** Read by Gson straight into Device; see its fields for the names. */
        public List<Device> devices;
    }
}
