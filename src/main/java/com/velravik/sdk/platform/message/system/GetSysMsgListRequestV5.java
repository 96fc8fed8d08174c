package com.velravik.sdk.platform.message.system;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Asks for at most max_count system messages created before before_time (milliseconds), newest
 * first; the next page starts before the oldest one received.
 */
public class GetSysMsgListRequestV5 extends V5BaseRequest {

    public static class Body {
        public long before_time;
        public int max_count;
    }

    public Body body = new Body();

    public GetSysMsgListRequestV5(int requestId, long beforeTime, int maxCount) {
        super("GetSysMsgList", requestId);
        body.before_time = beforeTime;
        body.max_count = maxCount;
    }

    @Override
    public boolean verifyParameters() {
        return body.max_count > 0;
    }
}
