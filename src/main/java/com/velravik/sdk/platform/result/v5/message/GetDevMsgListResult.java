/*
 * Converts the device-message reply into PushMsg objects for getPushMsgList.
 */
package com.velravik.sdk.platform.result.v5.message;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.response.v5.message.DevMsg;
import com.velravik.sdk.platform.response.v5.message.GetDevMsgListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of one device's alarm messages, newest first.
 */
public class GetDevMsgListResult extends PlatformApiResult<GetDevMsgListResponse> {
    private List<PushMsg> pushMsgList;

    public GetDevMsgListResult(GetDevMsgListResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetDevMsgListResponse source) {
        // A new list on each call, empty when the reply or its body is null.
        pushMsgList = new ArrayList<>();
        if (source == null || source.body == null) {
            return;
        }
        // Keeps the reply's order, with one PushMsg per DevMsg built by DevMsg.toPushMsg. With
        // three messages in the body the list has three entries in that same order.
        for (DevMsg msg : source.body) {
            pushMsgList.add(msg.toPushMsg());
        }
    }

    /** Never null. */
    public List<PushMsg> getPushMsgList() {
        return pushMsgList;
    }
}
