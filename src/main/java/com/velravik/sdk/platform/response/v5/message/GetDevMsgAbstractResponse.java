package com.velravik.sdk.platform.response.v5.message;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.message.GetDevMsgAbstractRequest;

import java.util.List;

/**
 * One entry per device asked for.
 */
public class GetDevMsgAbstractResponse extends BaseResponse {
    public List<Body> body;

    @Override
    public Class<GetDevMsgAbstractRequest> getRelateRequestClass() {
        return GetDevMsgAbstractRequest.class;
    }

    public static class Body {
        public String device_id;
        public int unread_count;
        /** Null when the device has no message of the kind. */
        public DevMsg last_msg;
    }
}
