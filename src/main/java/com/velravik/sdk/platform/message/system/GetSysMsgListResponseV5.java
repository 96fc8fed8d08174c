package com.velravik.sdk.platform.message.system;

import com.google.gson.JsonObject;
import com.velravik.sdk.platform.base.BaseResponse;

import java.util.List;

/**
 * A page of system messages, newest first.
 */
public class GetSysMsgListResponseV5 extends BaseResponse {
    public List<Body> body;

    @Override
    public Class<GetSysMsgListRequestV5> getRelateRequestClass() {
        return GetSysMsgListRequestV5.class;
    }

    /** One system message as the platform sends it. */
    public static class Body {
        public String msg_id;
        public int msg_type;
        public long create_time;
        /** 1 read, anything else unread. */
        public int is_read;
        /** A SdkSysMsgHandleStatus value. */
        public int status;
        /** The kind-specific fields; which ones depends on msg_type. */
        public JsonObject msg_body;
    }
}
