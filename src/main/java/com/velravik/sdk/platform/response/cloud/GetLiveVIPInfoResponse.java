package com.velravik.sdk.platform.response.cloud;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.cloud.GetLiveVIPInfoRequest;

import java.util.List;

public class GetLiveVIPInfoResponse extends BaseResponse {
    public Body body;

    @Override
    public Class<GetLiveVIPInfoRequest> getRelateRequestClass() {
        return GetLiveVIPInfoRequest.class;
    }

    /**
     * show_tip: whether the app offers the live-VIP entry in its menu.
     */
    public static class Body {
        public boolean show_tip;
        public List<Device> devices;
    }

    /**
     * vip: the device has live VIP now; free_vip: its free trial is still unused.
     */
    public static class Device {
        public String device_id;
        public boolean vip;
        public boolean free_vip;
    }
}
