/*
 * Builds a summary of system messages from a V5 response: how many messages are unread, plus the
 * latest message turned into an SDK message object. The constructor hands the response to the base
 * class and then calls createBy. createBy picks a concrete subclass from the latest message's
 * numeric type and copies the shared fields into it. It then passes msg_body to a static helper on
 * GetSysMsgListResultV5 to fill in the type-specific fields. Callers read the two results through
 * unreadCount() and sysMsgAbstract().
 */
package com.velravik.sdk.platform.message.system;

import com.velravik.sdk.platform.base.PlatformApiResult;

public class GetSysMsgAbstractResultV5 extends PlatformApiResult<GetSysMsgAbstractResponseV5> {
    private int unreadCount;
    private SdkBaseSysMsg sdkMsg;

    public GetSysMsgAbstractResultV5(GetSysMsgAbstractResponseV5 responseV5) {
        super(responseV5);
        createBy(responseV5);
    }

    @Override
    public void createBy(GetSysMsgAbstractResponseV5 responseV5) {
        // If there is no body or no latest message, the method returns early, so unreadCount stays
        // 0 and sdkMsg stays null, even if the server reported unread messages.
        if (responseV5.body == null || responseV5.body.last_msg == null) {
            return;
        }
        unreadCount = responseV5.body.unread_count;
        // The latest message uses the same Body type as the message list response, so the list
        // result's static helpers can parse its msg_body.
        GetSysMsgListResponseV5.Body body = responseV5.body.last_msg;
        int msgType = body.msg_type;
        // Type 1 becomes SdkShareSysMsg, types 2 to 5 become SdkPaySysMsg, and type 8 becomes
        // SdkCloudExpireSysMsg. Any other type, such as 6, creates nothing, so sysMsgAbstract()
        // returns null while unreadCount is still set.
        if (msgType == 1) {//share
            SdkShareSysMsg shareSysMsg = new SdkShareSysMsg();
            shareSysMsg.msgType = SdkSysMsgType.type(msgType);
            shareSysMsg.msgId = body.msg_id;
            shareSysMsg.createTime = body.create_time;
            // Only an is_read value of exactly 1 counts as read; 0, 2 or any other value gives
            // false.
            shareSysMsg.hasRead = body.is_read == 1;
            shareSysMsg.status = SdkSysMsgHandleStatus.status(body.status);
            GetSysMsgListResultV5.addShareMsgBody(shareSysMsg, body.msg_body);
            sdkMsg = shareSysMsg;
        } else if (msgType == 2
                || msgType == 3
                || msgType == 4
                || msgType == 5) {//pay
            SdkPaySysMsg paySysMsg = new SdkPaySysMsg();
            paySysMsg.msgType = SdkSysMsgType.type(msgType);
            paySysMsg.msgId = body.msg_id;
            paySysMsg.createTime = body.create_time;
            paySysMsg.hasRead = body.is_read == 1;
            paySysMsg.status = SdkSysMsgHandleStatus.status(body.status);
            GetSysMsgListResultV5.addPayMsgBody(paySysMsg, body.msg_body);
            sdkMsg = paySysMsg;
        } else if (msgType == 8) { //云服务到期
            SdkCloudExpireSysMsg cloudServiceMsg = new SdkCloudExpireSysMsg();
            cloudServiceMsg.msgType = SdkSysMsgType.type(msgType);
            cloudServiceMsg.msgId = body.msg_id;
            cloudServiceMsg.createTime = body.create_time;
            cloudServiceMsg.hasRead = body.is_read == 1;
            cloudServiceMsg.status = SdkSysMsgHandleStatus.status(body.status);
            GetSysMsgListResultV5.addCloudExpireMsgBody(cloudServiceMsg, body.msg_body);
            sdkMsg = cloudServiceMsg;
        }
    }

    public int unreadCount() {
        return unreadCount;
    }

    public SdkBaseSysMsg sysMsgAbstract() {
        return sdkMsg;
    }
}
