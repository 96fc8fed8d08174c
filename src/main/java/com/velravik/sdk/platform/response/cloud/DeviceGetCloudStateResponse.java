/*
 * Holds the reply to DeviceGetCloudStateRequest: a list of entries, each naming a device channel
 * and its numeric cloud state.
 */
package com.velravik.sdk.platform.response.cloud;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.cloud.DeviceGetCloudStateRequest;

import java.util.List;

public class DeviceGetCloudStateResponse extends BaseResponse {
    public Body body;

    @Override
    public Class<DeviceGetCloudStateRequest> getRelateRequestClass() {
        return DeviceGetCloudStateRequest.class;
    }

    public static class Body {
        public List<Info> device_inf;
    }

    /**
     * device_id and chan_no together identify which channel the cloud_state belongs to.
     */
    public static class Info {
        public String device_id;
        public int chan_no;
        public int cloud_state;
    }
}
