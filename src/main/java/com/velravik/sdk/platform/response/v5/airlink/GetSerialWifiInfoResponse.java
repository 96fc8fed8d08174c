package com.velravik.sdk.platform.response.v5.airlink;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.airlink.GetSerialWifiInfoRequest;

public class GetSerialWifiInfoResponse extends BaseResponse {
    public Body body;

    @Override
    public Class<GetSerialWifiInfoRequest> getRelateRequestClass() {
        return GetSerialWifiInfoRequest.class;
    }

    public static class Body {
        /** The Wi-Fi settings as the air link sends them. */
        public String serial_wifi_info;
        /** The code a device reports when it joins the Wi-Fi, to find it afterwards. */
        public String check_code;
    }
}
