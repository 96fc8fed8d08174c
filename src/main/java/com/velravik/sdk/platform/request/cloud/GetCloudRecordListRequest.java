package com.velravik.sdk.platform.request.cloud;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V3BaseRequest;

/**
 * Asks for up to get_num cloud records of one device channel from start_time (epoch
 * milliseconds) on; get_type 1 lists forward in time.
 */
public class GetCloudRecordListRequest extends V3BaseRequest {
    public Body body;

    public GetCloudRecordListRequest(int seq, String deviceId, int channel, long startTime, int getType, int getNum) {
        super("GetCloudRecordList", seq);
        body = new Body();
        body.device_id = deviceId;
        body.chan_no = channel;
        body.start_time = startTime;
        body.get_type = getType;
        body.get_num = getNum;
    }

    public static class Body {
        public String device_id;
        public int chan_no;
        public long start_time;
        public int get_type;
        public int get_num;
    }

    @Override
    public boolean verifyParameters() {
        return !TextUtils.isEmpty(body.device_id) && body.chan_no > 0 && body.get_num > 0;
    }
}
