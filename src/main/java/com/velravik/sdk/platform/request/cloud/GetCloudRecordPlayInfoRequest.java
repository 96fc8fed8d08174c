package com.velravik.sdk.platform.request.cloud;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V3BaseRequest;

/**
 * Asks for the play info of the cloud records of one device channel from cur_time (epoch
 * milliseconds) on.
 */
public class GetCloudRecordPlayInfoRequest extends V3BaseRequest {
    public Body body;

    public GetCloudRecordPlayInfoRequest(int seq, String deviceId, int channel, long curTime) {
        super("GetCloudRecordPlayInfo", seq);
        body = new Body();
        body.device_id = deviceId;
        body.chan_no = channel;
        body.cur_time = curTime;
    }

    public static class Body {
        public String device_id;
        public int chan_no;
        public long cur_time;
    }

    @Override
    public boolean verifyParameters() {
        return !TextUtils.isEmpty(body.device_id) && body.chan_no > 0;
    }
}
