/*
 * Holds the reply to GetDeviceServersRequest: a list that pairs each device_id with a server
 * string.
 */
package com.velravik.sdk.platform.response.cloud;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.cloud.GetDeviceServersRequest;

import java.util.List;

public class GetDeviceServersResponse extends BaseResponse {
    public Body body;

    @Override
    public Class<GetDeviceServersRequest> getRelateRequestClass() {
        return GetDeviceServersRequest.class;
    }

    public static class Body {
        public List<Server> servers;
    }

    /**
     * Nothing here indexes the list, so finding one device's server means scanning for its
     * device_id.
     */
    public static class Server {
        public String device_id;
        public String server;
    }
}
