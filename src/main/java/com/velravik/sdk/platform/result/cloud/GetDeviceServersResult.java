package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.cloud.GetDeviceServersResponse;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The cloud storage server of each asked device, by device id.
 */
public class GetDeviceServersResult extends PlatformApiResult<GetDeviceServersResponse> {
    // Filled by createBy, which runs inside the super constructor: no initializer here.
    private Map<String, String> deviceServers;

    public GetDeviceServersResult(GetDeviceServersResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetDeviceServersResponse source) {
        deviceServers = new LinkedHashMap<>();
        if (source == null || source.body == null || source.body.servers == null) {
            return;
        }
        for (GetDeviceServersResponse.Server server : source.body.servers) {
            deviceServers.put(server.device_id, server.server);
        }
    }

    public Map<String, String> getDeviceServers() {
        return deviceServers;
    }
}
