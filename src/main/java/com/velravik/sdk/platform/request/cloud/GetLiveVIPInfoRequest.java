/*
 * Builds the GetLiveVIPInfo command from a copy of the caller's device id list; it adds no
 * verifyParameters() of its own.
 */
package com.velravik.sdk.platform.request.cloud;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the live-VIP state of the given devices.
 */
public class GetLiveVIPInfoRequest extends V5BaseRequest {
    public Body body;

    public GetLiveVIPInfoRequest(int seq, List<String> deviceIds) {
        super("GetLiveVIPInfo", seq);
        body = new Body();
        // A null list is stored as an empty one rather than as a null field.
        body.device_ids = deviceIds == null ? new ArrayList<String>() : new ArrayList<>(deviceIds);
    }

    public static class Body {
        public List<String> device_ids;
    }
}
