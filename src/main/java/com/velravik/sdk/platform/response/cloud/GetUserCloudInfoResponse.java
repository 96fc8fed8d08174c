/*
 * Holds the reply to GetUserCloudInfoRequest: a list of cloud plans, each tied to a device
 * channel, with its service codes, order, cycle and times.
 */
package com.velravik.sdk.platform.response.cloud;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.cloud.GetUserCloudInfoRequest;

import java.util.List;

public class GetUserCloudInfoResponse extends BaseResponse {
    public Body body;

    @Override
    public Class<GetUserCloudInfoRequest> getRelateRequestClass() {
        return GetUserCloudInfoRequest.class;
    }

    public static class Body {
        public List<Info> cloud_infos;
    }

    /**
     * One plan; times are epoch milliseconds.
     */
    public static class Info {
        public String id;
        public String device_id;
        public int chan_no;
        public int service_type;
        public int service_record_type;
        public int use_type;
        /**
         * Both times are longs because epoch milliseconds overflow an int; for example
         * 1,700,000,000,000 far exceeds 2,147,483,647.
         */
        public long expire_time;
        public long create_time;
        public String order_id;
        public int cycle_days;
        public int cycle_state;
    }
}
