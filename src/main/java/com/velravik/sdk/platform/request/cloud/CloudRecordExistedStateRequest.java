package com.velravik.sdk.platform.request.cloud;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Asks, for each of days consecutive days from start_time (epoch milliseconds, the start of the
 * first day), whether one device channel has cloud records on that day.
 */
public class CloudRecordExistedStateRequest extends V5BaseRequest {
    public Body body;

    public CloudRecordExistedStateRequest(int seq, String deviceId, int channel, long startTime, int days) {
        super("CloudRecordExistedState", seq);
        body = new Body();
        body.device_id = deviceId;
        body.chan_no = channel;
        body.start_time = startTime;
        body.days = days;
    }

    public static class Body {
        public String device_id;
        public int chan_no;
        public long start_time;
        public int days;
    }

    @Override
    public boolean verifyParameters() {
        return !TextUtils.isEmpty(body.device_id) && body.chan_no > 0 && body.days > 0;
    }
}
