package com.velravik.sdk.platform.message.system;

import com.velravik.sdk.platform.base.BaseResponse;

/**
 * How many system messages are unread, and the newest one.
 */
public class GetSysMsgAbstractResponseV5 extends BaseResponse {
    public Body body;

    @Override
    public Class<GetSysMsgAbstractRequestV5> getRelateRequestClass() {
        return GetSysMsgAbstractRequestV5.class;
    }

    public static class Body {
        public int unread_count;
        /** Null when the user has no system message. */
        public GetSysMsgListResponseV5.Body last_msg;
    }
}
