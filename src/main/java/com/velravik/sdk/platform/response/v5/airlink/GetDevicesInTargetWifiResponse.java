/*
 * Holds the reply to GetDevicesInTargetWifiRequest: the body lists the device_ids found as plain
 * strings, and getRelateRequestClass names the request.
 */
package com.velravik.sdk.platform.response.v5.airlink;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.airlink.GetDevicesInTargetWifiRequest;

import java.util.List;

public class GetDevicesInTargetWifiResponse extends BaseResponse {
    public Body body;

    @Override
    public Class<GetDevicesInTargetWifiRequest> getRelateRequestClass() {
        return GetDevicesInTargetWifiRequest.class;
    }

    public static class Body {
        public List<String> device_ids;
    }
}
