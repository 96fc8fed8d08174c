package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

/**
 * The battery level each of the given devices last reported to the platform.
 */
public class GetDeviceBatteryRequest extends V5BaseRequest {
    public final Body body = new Body();

    public static class Body {
        public List<String> device_ids;
    }

    public GetDeviceBatteryRequest(int requestId, List<String> deviceIds) {
        super("GetDeviceBattery", requestId);
        body.device_ids = deviceIds;
    }

    @Override
    public boolean verifyParameters() {
        return body.device_ids != null && !body.device_ids.isEmpty();
    }
}
