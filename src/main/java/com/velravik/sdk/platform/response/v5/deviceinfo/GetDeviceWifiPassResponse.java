package com.velravik.sdk.platform.response.v5.deviceinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.deviceinfo.GetDeviceWifiPassRequest;

import java.util.List;

public class GetDeviceWifiPassResponse extends BaseResponse {
    /** One entry per device that has a Wi-Fi stored; null when the reply carries none. */
    public List<Body> body;

    @Override
    public Class<GetDeviceWifiPassRequest> getRelateRequestClass() {
        return GetDeviceWifiPassRequest.class;
    }

    public static class Body {
        public String device_id;
        public String wifi_name;
        public String wifi_pass;
    }
}
