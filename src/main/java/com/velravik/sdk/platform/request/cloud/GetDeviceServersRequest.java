/*
 * Wraps a list of device ids into the GetDeviceServers command body; the constructor copies the
 * list, and verifyParameters() turns an empty one away.
 */
package com.velravik.sdk.platform.request.cloud;

import com.velravik.sdk.platform.base.V3BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks which cloud storage server holds the records of each device.
 */
public class GetDeviceServersRequest extends V3BaseRequest {
    public Body body;

    public GetDeviceServersRequest(int seq, List<String> deviceIds) {
        super("GetDeviceServers", seq);
        body = new Body();
        // A null list becomes an empty one, so device_ids starts non-null and verifyParameters()
        // can call isEmpty() on it without a null check.
        body.device_ids = deviceIds == null ? new ArrayList<String>() : new ArrayList<>(deviceIds);
    }

    public static class Body {
        public List<String> device_ids;
    }

    @Override
    public boolean verifyParameters() {
        return !body.device_ids.isEmpty();
    }
}
