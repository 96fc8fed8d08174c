/*
 * Builds a DeviceGetCloudState2 request that lists each device id and channel pair taken from the
 * given DeviceChannel objects.
 */
package com.velravik.sdk.platform.request.cloud;

import com.velravik.sdk.platform.base.V3BaseRequest;
import com.velravik.sdk.platform.entity.cloud.DeviceChannel;

import java.util.ArrayList;
import java.util.List;

public class DeviceGetCloudStateRequest extends V3BaseRequest {

    public DeviceGetCloudStateRequest(int seq, List<DeviceChannel> deviceList) {
        super("DeviceGetCloudState2", seq);
        body = new Body();
        body.device_inf = new ArrayList<>();
        // Entries keep the input order, one per DeviceChannel. An empty list yields an empty
        // device_inf rather than null.
        for (DeviceChannel d:deviceList){
            Info info=new Info(d.getDeviceId(),d.getChannel());
            body.device_inf.add(info);
        }
    }

    private class Body {
        public List<Info> device_inf;
    }
    private class Info{
        public Info(String deviceId, int channel) {
            device_id = deviceId;
            chan_no = channel;
        }
        public String device_id;
        public int chan_no;
    }

    public Body body;

    @Override
    public boolean verifyParameters() {
        return true;
    }
}
