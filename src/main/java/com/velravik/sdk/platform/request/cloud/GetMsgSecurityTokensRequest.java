package com.velravik.sdk.platform.request.cloud;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V3BaseRequest;

/**
 * Asks for signed access to what the alarm message of a device at cur_time (epoch milliseconds)
 * links to. token_type 1 asks for its picture attachments, 2 for its record segments.
 */
public class GetMsgSecurityTokensRequest extends V3BaseRequest {
    public static final int TOKEN_TYPE_ATTACHMENT = 1;
    public static final int TOKEN_TYPE_RECORD = 2;

    public Body body;

    public GetMsgSecurityTokensRequest(int seq, String deviceId, long curTime, int tokenType) {
        super("GetMsgSecurityTokens", seq);
        body = new Body();
        body.device_id = deviceId;
        body.cur_time = curTime;
        body.token_type = tokenType;
    }

    public static class Body {
        public String device_id;
        public long cur_time;
        public int token_type;
    }

    @Override
    public boolean verifyParameters() {
        return !TextUtils.isEmpty(body.device_id)
                && (body.token_type == TOKEN_TYPE_ATTACHMENT || body.token_type == TOKEN_TYPE_RECORD);
    }
}
