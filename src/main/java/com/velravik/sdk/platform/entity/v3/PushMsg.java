package com.velravik.sdk.platform.entity.v3;

import com.velravik.sdk.platform.constant.v3.message.DoorbellAction;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;

import java.io.Serializable;

/**
 * One device alarm message, as a push delivers it or the message list returns it. It travels in
 * intents and bundles, so it and its body are Serializable.
 */
public class PushMsg implements Serializable {
    private String msgId;
    private String pushId;
    private String deviceId;
    private String alarmDeviceId;
    private int channel;
    private long createTime;
    private PushMsgType msgType;
    private DoorbellAction doorBellAction;
    private String reporterAccLikeName;
    private boolean hasAttachment;
    private String attPath;
    private String recordPath;
    private int recordTimeLen;
    /** Kind-specific details, e.g. a {@link LockMessage} for LOCK_STATE_CHANGE; null otherwise. */
    private Serializable messageBody;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /** The device that raised the alarm, e.g. a hub's sub-device; deviceId is where to show it. */
    public String getAlarmDeviceId() {
        return alarmDeviceId;
    }

    public void setAlarmDeviceId(String alarmDeviceId) {
        this.alarmDeviceId = alarmDeviceId;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /** Milliseconds since the epoch. */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /** Null for a kind this app does not know. */
    public PushMsgType getMsgType() {
        return msgType;
    }

    public void setMsgType(PushMsgType msgType) {
        this.msgType = msgType;
    }

    /** Null for a doorbell call nobody answered, and for other kinds. */
    public DoorbellAction getDoorBellAction() {
        return doorBellAction;
    }

    public void setDoorBellAction(DoorbellAction doorBellAction) {
        this.doorBellAction = doorBellAction;
    }

    /** The alias of the user who answered or refused a doorbell call. */
    public String getReporterAccLikeName() {
        return reporterAccLikeName;
    }

    public void setReporterAccLikeName(String reporterAccLikeName) {
        this.reporterAccLikeName = reporterAccLikeName;
    }

    public boolean isHasAttachment() {
        return hasAttachment;
    }

    public void setHasAttachment(boolean hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    /** Where the encrypted alarm picture is kept, when the message has an attachment. */
    public String getAttPath() {
        return attPath;
    }

    public void setAttPath(String attPath) {
        this.attPath = attPath;
    }

    /** Where the alarm's cloud recording is kept. */
    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    /** Length of the alarm recording in seconds; 0 when unknown. */
    public int getRecordTimeLen() {
        return recordTimeLen;
    }

    public void setRecordTimeLen(int recordTimeLen) {
        this.recordTimeLen = recordTimeLen;
    }

    public Serializable getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(Serializable messageBody) {
        this.messageBody = messageBody;
    }

    @Override
    public String toString() {
        return "PushMsg{msgId='" + msgId + "', pushId='" + pushId + "', deviceId='" + deviceId
                + "', channel=" + channel + ", createTime=" + createTime + ", msgType=" + msgType + '}';
    }
}
