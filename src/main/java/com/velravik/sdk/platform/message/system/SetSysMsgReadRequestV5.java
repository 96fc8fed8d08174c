/*
 * Builds the SetSysMsgRead call for one message id; verifyParameters turns down a null or empty
 * id.
 */
package com.velravik.sdk.platform.message.system;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Marks a system message read, and every older one with it.
 */
public class SetSysMsgReadRequestV5 extends V5BaseRequest {

    public static class Body {
        public String msg_id;
    }

    public Body body = new Body();

    public SetSysMsgReadRequestV5(int requestId, String msgId) {
        super("SetSysMsgRead", requestId);
        body.msg_id = msgId;
    }

    @Override
    public boolean verifyParameters() {
        // TextUtils.isEmpty is true for both null and "", so either fails the check.
        return !TextUtils.isEmpty(body.msg_id);
    }
}
