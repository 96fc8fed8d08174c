package com.velravik.sdk.platform.request.v5.message;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Asks for at most max_count alarm messages of one device created before before_time
 * (milliseconds), newest first. The messages returned count as read from then on.
 */
public class GetDevMsgListRequest extends V5BaseRequest {

    public static class Body {
        public String device_id;
        public long before_time;
        public int max_count;
    }

    public Body body = new Body();

    public GetDevMsgListRequest(int requestId, String deviceId, long beforeTime, int maxCount) {
        super("GetDevMsgList", requestId);
        body.device_id = deviceId;
        body.before_time = beforeTime;
        body.max_count = maxCount;
    }

    @Override
    public boolean verifyParameters() {
        return !TextUtils.isEmpty(body.device_id) && body.max_count > 0;
    }
}
