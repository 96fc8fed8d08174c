/*
 * Turns an incoming device push message into a warning category whose constant carries the string
 * resource id the UI shows as its label. getWarningMessageType compares the push message's type
 * against a chain of checks in order and returns on the first match. Door-bell pushes are split
 * again by the door-bell action into answered or missed. Anything no check matches becomes
 * UNKNOWN.
 */
package com.velravik.video.message.model;

import com.velravik.sdk.platform.constant.v3.message.DoorbellAction;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.video.R;

/**
 * Each constant is bound to one string resource at construction, so adding a category means adding
 * a constant with its label resource and, if pushes should reach it, a matching check in
 * getWarningMessageType.
 */
public enum WarningMessageType {
    MOTION(R.string.warn_message_motion),
    SOUND(R.string.warn_message_sound),
    INFRARED(R.string.warn_message_infrared),
    OTHER(R.string.warn_message_other),
    HUMAN_INDUCTION(R.string.warn_message_human_induction),
    SMOKE(R.string.warn_message_smoke),
    GARAGE_OPEN(R.string.warn_message_garage_open),
    MENCI_OPEN(R.string.warn_message_menci_open),
    MENCI_CLOSE(R.string.warn_message_menci_close),
    GLASS_BOKEN(R.string.warn_message_glass_broken),
    VISITOR(R.string.warn_message_visitor),
    LOW_BATTERY(R.string.warn_message_low_battery),
    WRONG_PASSWORD(R.string.warn_message_wrong_password),
    SOS(R.string.warn_message_sos),
    ONLINE(R.string.warn_message_online),
    OFFLINE(R.string.warn_message_offline),
    BATTERY_POWERED(R.string.warn_message_battery_powered),
    VIDEO_LOST(R.string.warn_message_video_lost),
    VIDEO_BLOCK(R.string.warn_message_video_block),
    DISK_FULL(R.string.warn_message_disk_full),
    DISK_ERROR(R.string.warn_message_disk_error),
    DISK_NOT_FORMATTED(R.string.warn_message_disk_not_formatted),
    GARAGE_CLOSE(R.string.warn_message_garage_close),
    DOORBELL_ANSWER(R.string.warn_message_answered),
    DOORBELL_MISS(R.string.warn_message_missed_call),
    SENSOR_BELL_PUSH(R.string.warn_message_sensorbell_press),

    /**
     * The two lock categories take their labels from lock-specific strings rather than the
     * warn_message family used above.
     */
    LOCK_STATE_CHANGE(R.string.lock_message_push_title_state),
    LOCK_ADD_USER(R.string.lock_message_add_user),

    /**
     * UNKNOWN reuses OTHER's string resource, so an unrecognised push type is labelled exactly
     * like an explicit OTHER push.
     */
    UNKNOWN(R.string.warn_message_other);

    /**
     * Android string resource id for this category; it is set once by the constructor and never
     * reassigned in the shown code.
     */
    private int rInt;

    WarningMessageType(int rInt) {
        this.rInt = rInt;
    }

    /**
     * Returns only the resource id; callers must resolve it through Resources to get the localized
     * text.
     */
    public int getRInt() {
        return rInt;
    }

    /**
     * The checks run top to bottom and the first match wins, so where two checks test the same
     * type only the earlier one can ever return. A null pushMsg throws a NullPointerException on
     * the first getMsgType call. The result is never null, because the fallthrough returns
     * UNKNOWN.
     */
    public static WarningMessageType getWarningMessageType(PushMsg pushMsg) {
        if (pushMsg.getMsgType() == PushMsgType.MOTION)
            return MOTION;
        if (pushMsg.getMsgType() == PushMsgType.SOUND)
            return SOUND;
        if (pushMsg.getMsgType() == PushMsgType.GARAGE_DOOR_OPEN)
            return GARAGE_OPEN;
        if (pushMsg.getMsgType() == PushMsgType.GARAGE_DOOR_CLOSE)
            return GARAGE_CLOSE;
        if (pushMsg.getMsgType() == PushMsgType.DOOR_BELL_PUSH) {
            // Only an UNLOCK action counts as answered; any other action, including a null one
            // since the comparison is by identity, is reported as a missed call.
            if (pushMsg.getDoorBellAction() == DoorbellAction.UNLOCK)
                return DOORBELL_ANSWER;
            else
                return DOORBELL_MISS;
        }
        if (pushMsg.getMsgType() == PushMsgType.INFRARED)
            return INFRARED;
        if (pushMsg.getMsgType() == PushMsgType.OTHER)
            return OTHER;
        if (pushMsg.getMsgType() == PushMsgType.HUMAM_INDUCTION)
            return HUMAN_INDUCTION;
        if (pushMsg.getMsgType() == PushMsgType.SMOKE_DETECTOR)
            return SMOKE;
        if (pushMsg.getMsgType() == PushMsgType.GARAGE_DOOR_OPEN)
            return GARAGE_OPEN;
        if (pushMsg.getMsgType() == PushMsgType.DOOR_MAGNETIC_OPEN)
            return MENCI_OPEN;
        if (pushMsg.getMsgType() == PushMsgType.DOOR_MAGNETIC_CLOSE)
            return MENCI_CLOSE;
        if (pushMsg.getMsgType() == PushMsgType.GLASS_BROKEN)
            return GLASS_BOKEN;
        if (pushMsg.getMsgType() == PushMsgType.VISITOR)
            return VISITOR;
        if (pushMsg.getMsgType() == PushMsgType.LOW_BATTERY)
            return LOW_BATTERY;
        if (pushMsg.getMsgType() == PushMsgType.VLOST)
            return VIDEO_LOST;
        if (pushMsg.getMsgType() == PushMsgType.VMASK)
            return VIDEO_BLOCK;
        if (pushMsg.getMsgType() == PushMsgType.DISKFULL)
            return DISK_FULL;
        if (pushMsg.getMsgType() == PushMsgType.DISKERR)
            return DISK_ERROR;
        if (pushMsg.getMsgType() == PushMsgType.DISK_NO_FORMAT)
            return DISK_NOT_FORMATTED;
        if (pushMsg.getMsgType() == PushMsgType.SENSOR_BELL_PUSH)
            return SENSOR_BELL_PUSH;
        if (pushMsg.getMsgType() == PushMsgType.LOCK_STATE_CHANGE)
            return LOCK_STATE_CHANGE;
        if (pushMsg.getMsgType() == PushMsgType.LOCK_ADD_USER)
            return LOCK_ADD_USER;
        // Types not listed above, including newly added server types, fall through to UNKNOWN
        // instead of failing.
        return UNKNOWN;
    }
}
