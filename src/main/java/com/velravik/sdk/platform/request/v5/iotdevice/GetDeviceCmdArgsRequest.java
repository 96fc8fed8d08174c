package com.velravik.sdk.platform.request.v5.iotdevice;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the commands each of the devices supports with the arguments each command accepts.
 */
public class GetDeviceCmdArgsRequest extends V5BaseRequest {

    public Body body = new Body();

    public static class Body {
        public List<String> device_ids;
    }

    public GetDeviceCmdArgsRequest(int requestId, List<String> deviceIds) {
        super("GetDeviceCmdArgs", requestId);
        body.device_ids = deviceIds == null ? new ArrayList<String>() : new ArrayList<>(deviceIds);
    }

    @Override
    public boolean verifyParameters() {
        return !body.device_ids.isEmpty();
    }
}
