package com.velravik.sdk.platform.result.v5.message;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.response.v5.message.GetDevMsgAbstractResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Per device, in the order of the reply: its unread count, and its newest message for devices
 * that have one.
 */
public class GetDevMsgAbstractResult extends PlatformApiResult<GetDevMsgAbstractResponse> {
    private List<PushMsg> pushMsgAbstractList;
    private List<Integer> unreadCountList;
    private List<String> deviceIdList;

    public GetDevMsgAbstractResult(GetDevMsgAbstractResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetDevMsgAbstractResponse source) {
        pushMsgAbstractList = new ArrayList<>();
        unreadCountList = new ArrayList<>();
        deviceIdList = new ArrayList<>();
        if (source == null || source.body == null) {
            return;
        }
        for (GetDevMsgAbstractResponse.Body body : source.body) {
            unreadCountList.add(body.unread_count);
            deviceIdList.add(body.device_id);
            if (body.last_msg != null) {
                pushMsgAbstractList.add(body.last_msg.toPushMsg());
            }
        }
    }

    /** The newest message of each device that has one; never null. */
    public List<PushMsg> getPushMsgAbstractList() {
        return pushMsgAbstractList;
    }

    /** The device of each entry, in the order of getUnreadCountList(); never null. */
    public List<String> getDeviceIdList() {
        return deviceIdList;
    }

    /** One unread count per device entry; never null. */
    public List<Integer> getUnreadCountList() {
        return unreadCountList;
    }
}
