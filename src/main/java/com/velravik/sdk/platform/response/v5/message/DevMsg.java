package com.velravik.sdk.platform.response.v5.message;

import com.velravik.sdk.platform.constant.v3.message.DoorbellAction;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.v3.LockMessage;
import com.velravik.sdk.platform.entity.v3.PushMsg;

/**
 * One device alarm message as the platform sends it.
 */
public class DevMsg {
    public String msg_id;
    public String device_id;
    /** The device that raised it, e.g. a hub's sub-device; device_id when the same. */
    public String alarm_device_id;
    public int chan_no;
    public int alarm_type;
    public long create_time;
    public boolean has_attachment;
    public String att_path;
    public String record_path;
    public int record_time_len;
    /** DoorbellAction value of a doorbell call; 0 when nobody answered. */
    public int doorbell_action;
    public String reporter_like_name;
    /** Lock messages only: state 0 closed, 1 open, 2 exception; LockMessage.OpenType and ExceptionType values; the lock user. */
    public int lock_status;
    public int open_type;
    public int exception;
    public String lock_user;

    /**
     * The message as the app uses it. The list gives a message one id, which serves as both its
     * message id and its push id.
     */
    public PushMsg toPushMsg() {
        PushMsg msg = new PushMsg();
        msg.setMsgId(msg_id);
        msg.setPushId(msg_id);
        msg.setDeviceId(device_id);
        msg.setAlarmDeviceId(alarm_device_id == null ? device_id : alarm_device_id);
        msg.setChannel(chan_no);
        msg.setCreateTime(create_time);
        PushMsgType type = PushMsgType.getMsgType(alarm_type);
        msg.setMsgType(type);
        msg.setHasAttachment(has_attachment);
        msg.setAttPath(att_path);
        msg.setRecordPath(record_path);
        msg.setRecordTimeLen(record_time_len);
        msg.setDoorBellAction(DoorbellAction.getAction(doorbell_action));
        msg.setReporterAccLikeName(reporter_like_name);
        if (type == PushMsgType.LOCK_STATE_CHANGE) {
            msg.setMessageBody(LockMessage.from(lock_status, open_type, exception, lock_user));
        }
        return msg;
    }
}
