/*
 * Turns a GetSysMsgListResponseV5 page into SdkBaseSysMsg objects. createBy walks the bodies and
 * toSdkMsg picks a subclass by msg_type, fills its kind-specific fields with an add*Body helper,
 * then sets the fields all kinds share. The helpers read msg_body through string and number, which
 * turn a missing or JSON-null field into null or 0 instead of failing.
 */
package com.velravik.sdk.platform.message.system;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.constant.v3.message.ShareActionType;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of system messages, each read into the Sdk message class of its msg_type. The add*Body
 * helpers fill a message's kind-specific fields from its msg_body; GetSysMsgAbstractResultV5 uses
 * them too.
 */
public class GetSysMsgListResultV5 extends PlatformApiResult<GetSysMsgListResponseV5> {
    /**
     * Set by createBy; holds only messages whose msg_type SdkSysMsgType knows.
     */
    private List<SdkBaseSysMsg> messages;

    public GetSysMsgListResultV5(GetSysMsgListResponseV5 source) {
        super(source);
    }

    /**
     * Messages of a kind this app does not show are left out, so the list can be shorter than the
     * page.
     */
    @Override
    public void createBy(GetSysMsgListResponseV5 source) {
        messages = new ArrayList<>();
        // A missing reply or body leaves the list empty rather than null.
        if (source == null || source.body == null) {
            return;
        }
        for (GetSysMsgListResponseV5.Body body : source.body) {
            SdkBaseSysMsg msg = toSdkMsg(body);
            if (msg != null) {
                messages.add(msg);
            }
        }
    }

    /** Never null. */
    public List<SdkBaseSysMsg> messages() {
        return messages;
    }

    /** Share for type 1, pay for 2 to 5, cloud expiry for 8; null for any other type. */
    static SdkBaseSysMsg toSdkMsg(GetSysMsgListResponseV5.Body body) {
        SdkSysMsgType type = SdkSysMsgType.type(body.msg_type);
        // An unknown msg_type, such as 6 or 7, has no SdkSysMsgType, so the message is dropped.
        if (type == null) {
            return null;
        }
        SdkBaseSysMsg msg;
        switch (type) {
            case SHARE_DEVICE:
                SdkShareSysMsg shareMsg = new SdkShareSysMsg();
                addShareMsgBody(shareMsg, body.msg_body);
                msg = shareMsg;
                break;
            case CLOUD_SERVICE_EXPIRE:
                SdkCloudExpireSysMsg expireMsg = new SdkCloudExpireSysMsg();
                addCloudExpireMsgBody(expireMsg, body.msg_body);
                msg = expireMsg;
                break;
            // The only known kinds left are the subscription notices 2 to 5, and they all share
            // the pay class.
            default:
                SdkPaySysMsg payMsg = new SdkPaySysMsg();
                addPayMsgBody(payMsg, body.msg_body);
                msg = payMsg;
                break;
        }
        // The shared fields are set after the switch so every kind gets them the same way; is_read
        // 1 gives hasRead true, while 0 or 2 gives false, and an unknown status value gives a null
        // status.
        msg.msgType = type;
        msg.msgId = body.msg_id;
        msg.createTime = body.create_time;
        msg.hasRead = body.is_read == 1;
        msg.status = SdkSysMsgHandleStatus.status(body.status);
        return msg;
    }

    /**
     * With a null msgBody the message keeps null body fields; the caller still sets the shared
     * fields.
     */
    public static void addShareMsgBody(SdkShareSysMsg msg, JsonObject msgBody) {
        if (msgBody == null) {
            return;
        }
        msg.deviceId = string(msgBody, "device_id");
        msg.deviceName = string(msgBody, "device_name");
        msg.senderId = string(msgBody, "sender_id");
        msg.senderName = string(msgBody, "sender_name");
        msg.receiverName = string(msgBody, "receiver_name");
        // A missing action reads as 0 and is narrowed from long to int before the lookup, like any
        // other value.
        msg.shareType = ShareActionType.type((int) number(msgBody, "action"));
    }

    public static void addPayMsgBody(SdkPaySysMsg msg, JsonObject msgBody) {
        if (msgBody == null) {
            return;
        }
        msg.deviceName = string(msgBody, "device_name");
        msg.serviceName = string(msgBody, "service_name");
        // A missing trail_time_size reads as 0, which SdkPaySysMsg treats as no trial.
        msg.trailTimeSize = (int) number(msgBody, "trail_time_size");
        msg.trailTimeUnit = string(msgBody, "trail_time_unit");
        msg.payDay = string(msgBody, "pay_day");
        msg.payMethod = string(msgBody, "pay_method");
        msg.cardNumber = string(msgBody, "card_number");
        msg.money = string(msgBody, "money");
    }

    public static void addCloudExpireMsgBody(SdkCloudExpireSysMsg msg, JsonObject msgBody) {
        if (msgBody == null) {
            return;
        }
        msg.deviceId = string(msgBody, "device_id");
        msg.deviceName = string(msgBody, "device_name");
        msg.serviceName = string(msgBody, "service_name");
        // Kept as a long, so no narrowing happens as it does for the int fields.
        msg.expireTime = number(msgBody, "expire_time");
    }

    /** Null for a missing or null field. */
    private static String string(JsonObject object, String key) {
        JsonElement element = object.get(key);
        // A JSON number comes back as its text, e.g. 42 as "42"; a nested object makes getAsString
        // throw.
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    /** 0 for a missing or null field. */
    private static long number(JsonObject object, String key) {
        JsonElement element = object.get(key);
        // A numeric string is parsed as well, e.g. "1700" gives 1700, and a fractional number is
        // cut to its whole part; text that is not a number throws NumberFormatException.
        return element == null || element.isJsonNull() ? 0 : element.getAsLong();
    }
}
