package com.velravik.sdk.platform.message.system;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

/**
 * Deletes the listed system messages, or all of them when delete_all is set.
 */
public class DeleteSysMsgRequestV5 extends V5BaseRequest {

    public static class Body {
        public boolean delete_all;
        public List<String> msg_ids;
    }

    public Body body = new Body();

    public DeleteSysMsgRequestV5(int requestId, boolean deleteAll, List<String> msgIds) {
        super("DeleteSysMsg", requestId);
        body.delete_all = deleteAll;
        body.msg_ids = msgIds;
    }

    /** Without delete_all there must be ids to delete. */
    @Override
    public boolean verifyParameters() {
        return body.delete_all || (body.msg_ids != null && !body.msg_ids.isEmpty());
    }
}
