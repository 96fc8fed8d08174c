package com.velravik.sdk.platform.request.cloud;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V3BaseRequest;

/**
 * Asks for signed access to num cloud record segments of one device channel, starting with the
 * one that holds cur_time (epoch milliseconds).
 */
public class GetCloudSecurityTokensRequest extends V3BaseRequest {
    public Request body;

    public GetCloudSecurityTokensRequest(int seq, Request request) {
        super("GetCloudSecurityTokens", seq);
        body = request;
    }

    /**
     * What the caller fills in: the device channel, the time and how many segments.
     */
    public static class Request {
        private String device_id;
        private int chan_no;
        private long cur_time;
        private int num;

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public void setChan_no(int chan_no) {
            this.chan_no = chan_no;
        }

        public void setCur_time(long cur_time) {
            this.cur_time = cur_time;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    @Override
    public boolean verifyParameters() {
        return body != null && !TextUtils.isEmpty(body.device_id) && body.chan_no > 0 && body.num > 0;
    }
}
