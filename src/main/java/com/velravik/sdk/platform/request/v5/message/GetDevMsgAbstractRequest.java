package com.velravik.sdk.platform.request.v5.message;

import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;

import java.util.List;

/**
 * Asks, for each device, how many alarm messages of the kind are unread and which is the newest.
 */
public class GetDevMsgAbstractRequest extends V5BaseRequest {

    public static class Body {
        public List<String> device_ids;
        /** A PushMsgType value; 0 (ALL) for every kind. */
        public int alarm_type;
    }

    public Body body = new Body();

    public GetDevMsgAbstractRequest(int requestId, List<String> deviceIds, PushMsgType type) {
        super("GetDevMsgAbstract", requestId);
        body.device_ids = deviceIds;
        body.alarm_type = type == null ? PushMsgType.ALL.getValue() : type.getValue();
    }

    @Override
    public boolean verifyParameters() {
        return body.device_ids != null;
    }
}
