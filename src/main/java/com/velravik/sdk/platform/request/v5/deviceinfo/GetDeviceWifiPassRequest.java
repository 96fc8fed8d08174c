package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

/**
 * The Wi-Fi names and passwords the given devices were set up with, one page of them.
 */
public class GetDeviceWifiPassRequest extends V5BaseRequest {
    public final Body body = new Body();

    public static class Body {
        public List<String> device_ids;
    }

    public GetDeviceWifiPassRequest(int requestId, List<String> deviceIds, int page, int pageSize) {
        super("GetDeviceWifiPass", requestId, page, pageSize);
        body.device_ids = deviceIds;
    }

    @Override
    public boolean verifyParameters() {
        return body.device_ids != null && !body.device_ids.isEmpty();
    }
}
