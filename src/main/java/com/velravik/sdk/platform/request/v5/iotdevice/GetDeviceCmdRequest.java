/*
 * Builds the "GetDeviceCmd" request for a list of devices, with no parameter check of its own.
 */
package com.velravik.sdk.platform.request.v5.iotdevice;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks which commands each of the devices supports.
 */
public class GetDeviceCmdRequest extends V5BaseRequest {

    public Body body = new Body();

    public static class Body {
        public List<String> device_ids;
    }

    public GetDeviceCmdRequest(int requestId, List<String> deviceIds) {
        super("GetDeviceCmd", requestId);
        // A null list becomes an empty one, and a given list is copied, so later changes to the
        // caller's list leave the body unchanged.
        body.device_ids = deviceIds == null ? new ArrayList<String>() : new ArrayList<>(deviceIds);
    }
}
