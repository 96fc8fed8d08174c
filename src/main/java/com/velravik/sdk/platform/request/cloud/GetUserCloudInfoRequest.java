/*
 * Builds a UserCloudInfo_v2 request made of a numeric service type and a list of device and
 * channel pairs. The pairs are built from two parallel lists.
 */
package com.velravik.sdk.platform.request.cloud;

import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.constant.cloud.ServiceType;

import java.util.ArrayList;
import java.util.List;

public class GetUserCloudInfoRequest extends V5BaseRequest {
    private class DevideInfo{
        public String device_id;
        public int chan_no;
    }
    private class Body{
        public int service_type;
        public List<DevideInfo> device_info;
    }
    public Body body;

    public GetUserCloudInfoRequest(int seq, ServiceType service_type,List<String> deviceIdList,List<Integer> channelList){
        super("UserCloudInfo_v2",seq);
        body=new Body();
        setRequestData(service_type,deviceIdList,channelList);
    }

    private void setRequestData(ServiceType service_type, List<String> deviceIdList, List<Integer> channelList) {
        // The enum is sent as its number from getNum(), not as its name.
        body.service_type=service_type.getNum();
        body.device_info=new ArrayList<>();
        // If either list is null, the request is still valid: service_type is set and device_info
        // is empty, not null.
        if (deviceIdList==null||channelList==null){
            return;
        }
        // The loop uses deviceIdList's length. A shorter channelList throws
        // IndexOutOfBoundsException, and a null channel entry throws when it is unboxed.
        for (int i=0;i<deviceIdList.size();i++){
            DevideInfo d=new DevideInfo();
            d.device_id=deviceIdList.get(i);
            d.chan_no=channelList.get(i);
            body.device_info.add(d);
        }
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }
}
