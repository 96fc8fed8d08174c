/*
 * Holds the display data for one warning row, together with the PushMsg it came from, and turns a
 * PushMsg into user-facing text and an icon resource. getWarnMsgDesc maps the push type to a
 * localized string and routes lock-state messages through helpers for status, exception and open
 * type; getWarnMsgIconId maps the same type to a drawable id. The description helpers read strings
 * through the application's own Resources, so they need no caller context but do need the
 * application instance. An absent or unlisted push type falls back to the generic other text and
 * to the motion icon.
 */
package com.velravik.video.message.model;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import app.VelravikApplication;

import com.velravik.sdk.platform.constant.v3.message.DoorbellAction;
import com.velravik.sdk.platform.entity.v3.LockMessage;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.video.R;

/**
 * The adapter reads getPushMsg, getDeviceId and isCloudOpened on every bind or click, and it sorts
 * lists of these objects, so instances it shows need a non-null PushMsg.
 */
public class WarningMessage extends AbstractMessage {

    private String msgTitle;
    private String msgContent;
    /**
     * The adapter puts this Drawable straight into the row's icon view, so a null icon leaves that
     * view empty.
     */
    private Drawable msgIcon;
    private boolean cloudOpened;
    private String deviceId;
    private String thumbFilePath;
    private PushMsg pushMsg;

    public WarningMessage() {
    }

    /**
     * The id is passed only to the parent; this class's own deviceId field, which getDeviceId
     * returns, stays null until setDeviceId is called.
     */
    public WarningMessage(String deviceId) {
        super(deviceId);
    }

    /**
     * Only the push message is stored; the title, icon, device id and cloud flag keep their
     * defaults until they are set.
     */
    public WarningMessage(PushMsg pushMsg) {
        this.pushMsg = pushMsg;
    }

    public PushMsg getPushMsg() {
        return pushMsg;
    }

    public void setPushMsg(PushMsg pushMsg) {
        this.pushMsg = pushMsg;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }


    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public Drawable getMsgIcon() {
        return msgIcon;
    }

    public void setMsgIcon(Drawable msgIcon) {
        this.msgIcon = msgIcon;
    }

    /**
     * Decides whether the adapter shows the triangle marker, and is passed on to the click
     * listener.
     */
    public boolean isCloudOpened() {
        return cloudOpened;
    }

    public void setCloudOpened(boolean cloudOpened) {
        this.cloudOpened = cloudOpened;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getThumbFilePath() {
        return thumbFilePath;
    }

    public void setThumbFilePath(String thumbFilePath) {
        this.thumbFilePath = thumbFilePath;
    }

    public static String getWarnMsgDesc(PushMsg pushMsg) {
        Resources resources = VelravikApplication.get().getResources();
        StringBuilder stringBuilder = new StringBuilder();
        // A null type skips the switch and yields the generic other text, the same result as any
        // type with no case below.
        if (pushMsg.getMsgType() != null) {
            switch (pushMsg.getMsgType()) {
                case MOTION:
                    stringBuilder.append(resources.getString(R.string.warn_message_motion));
                    break;
                case SOUND:
                    stringBuilder.append(resources.getString(R.string.warn_message_sound));
                    break;
                case LOW_BATTERY:
                    stringBuilder.append(resources.getString(R.string.warn_message_low_battery));
                    break;
                case DEV_OFFLINE:
                    stringBuilder.append(resources.getString(R.string.warn_message_offline));
                    break;
                case DEV_ONLINE:
                    stringBuilder.append(resources.getString(R.string.warn_message_online));
                    break;
                case PASSWD_INCORRECT:
                    stringBuilder.append(resources.getString(R.string.warn_message_wrong_password));
                    break;
                case WATERLOGGING:
                    stringBuilder.append(resources.getString(R.string.warn_message_water_stains));
                    break;
                case INFRARED:
                    stringBuilder.append(resources.getString(R.string.warn_message_infrared));
                    break;
                case GLASS_BROKEN:
                    stringBuilder.append(resources.getString(R.string.warn_message_glass_broken));
                    break;
                case HUMAM_INDUCTION:
                    stringBuilder.append(resources.getString(R.string.warn_message_human_induction));
                    break;
                case OTHER:
                    stringBuilder.append(resources.getString(R.string.warn_message_other));
                    break;
                case SOS:
                    stringBuilder.append(resources.getString(R.string.warn_message_sos));
                    break;
                case BATTERY_POWERED:
                    stringBuilder.append(resources.getString(R.string.warn_message_battery_powered));
                    break;
                case SYSTEM:
                    stringBuilder.append(resources.getString(R.string.warn_message_device_sys_msg));
                    break;
                case SENSOR_BELL_PUSH:
                    stringBuilder.append(resources.getString(R.string.warn_message_sensorbell_press));
                    break;
                case SENSOR_DETECT:
                    stringBuilder.append(resources.getString(R.string.warn_message_sensor));
                    break;
                case VLOST:
                    stringBuilder.append(resources.getString(R.string.warn_message_video_lost));
                    break;
                case VMASK:
                    stringBuilder.append(resources.getString(R.string.warn_message_video_block));
                    break;
                case DISKFULL:
                    stringBuilder.append(resources.getString(R.string.warn_message_disk_full));
                    break;
                case DISKERR:
                    stringBuilder.append(resources.getString(R.string.warn_message_disk_error));
                    break;
                case DISK_NO_FORMAT:
                    stringBuilder.append(resources.getString(R.string.warn_message_disk_not_formatted));
                    break;
                case SMOKE_DETECTOR:
                    stringBuilder.append(resources.getString(R.string.warn_message_smoke));
                    break;
                case DOOR_MAGNETIC_OPEN:
                    stringBuilder.append(resources.getString(R.string.warn_message_menci_open));
                    break;
                case DOOR_MAGNETIC_CLOSE:
                    stringBuilder.append(resources.getString(R.string.warn_message_menci_close));
                    break;
                case GARAGE_DOOR_OPEN:
                    stringBuilder.append(resources.getString(R.string.warn_message_garage_open));
                    break;
                case GARAGE_DOOR_CLOSE:
                    stringBuilder.append(resources.getString(R.string.warn_message_garage_close));
                    break;
                case GARAGE_DOOR_TOGGLE:
                    stringBuilder.append(resources.getString(R.string.warn_message_garage_state_change));
                    break;
                case DOOR_BELL_PUSH:
                    // UNLOCK and REFUSE put the reporter's name and a space in front of the
                    // answered or rejected text; any other action, null included, counts as a
                    // missed call. For example, REFUSE from reporter N gives "N " followed by the
                    // rejected-call text.
                    if (pushMsg.getDoorBellAction() == DoorbellAction.UNLOCK) {
                        stringBuilder.append(pushMsg.getReporterAccLikeName()).append(" ").append(resources.getString(R.string.warn_message_answered));
                    } else if (pushMsg.getDoorBellAction() == DoorbellAction.REFUSE) {
                        stringBuilder.append(pushMsg.getReporterAccLikeName()).append(" ").append(resources.getString(R.string.warn_message_rejected_call));
                    } else {
                        stringBuilder.append(resources.getString(R.string.warn_message_missed_call));
                    }
                    break;
                case VIDEO_AUDIO_MSG:
                    stringBuilder.append(resources.getString(R.string.video_audio_msg));
                    break;
                case LOCK_STATE_CHANGE:
                    // The body is cast to LockMessage, so a lock push whose body has another type
                    // throws ClassCastException here. The helper can also return an empty string,
                    // which leaves the description empty.
                    stringBuilder.append(getMsgDesByLockStatus((LockMessage) pushMsg.getMessageBody()));
                    break;
                case LOCK_ADD_USER:
                    stringBuilder.append(resources.getString(R.string.lock_message_add_user));
                    break;
                default:
                    stringBuilder.append(resources.getString(R.string.warn_message_other));
            }
        } else
            stringBuilder.append(resources.getString(R.string.warn_message_other));
        return stringBuilder.toString();
    }

    private static String getMsgDesByLockStatus(LockMessage lockStatusMsg) {
        Resources resources = VelravikApplication.get().getResources();
        // OPEN defers to the open-type wording, CLOSE gives the lock-success text, EXCEPTION gives
        // the exception wording, and any other status gives an empty string. A null status throws
        // NullPointerException, as a switch on a null enum does.
        switch (lockStatusMsg.getStatus()) {
            case OPEN:
                return getMsgDesByOpenType(lockStatusMsg);
            case CLOSE:
                return resources.getString(R.string.lock_success);
            case EXCEPTION:
                return getLockMsgDesException(lockStatusMsg);
            default:
                return "";
        }
    }

    private static String getLockMsgDesException(LockMessage lockStatusMsg) {
        Resources resources = VelravikApplication.get().getResources();
        // Only a pried lock, a forced entry and three failed unlocks have text; any other
        // exception gives an empty string, and a null exception throws.
        switch (lockStatusMsg.getException()) {
            case LOCK_PRIED:
                return resources.getString(R.string.lock_message_exception_pried);
            case BREAKING_INTO:
                return resources.getString(R.string.lock_message_exception_open_strong);
            case UNLOCK_3_FAILURE:
                return resources.getString(R.string.lock_message_unlock_failure_3);
            default:
                return "";
        }
    }

    private static String getMsgDesByOpenType(LockMessage lockStatusMsg) {
        Resources resources = VelravikApplication.get().getResources();
        int stringId;
        // Each known way picks its own wording, which fills the second argument of the success
        // template after the user. For example, FINGER_PRINT with user U gives
        // lock_message_unlock_success formatted with U and the fingerprint wording.
        switch (lockStatusMsg.getOpenType()) {
            case KEY:
                stringId = R.string.lock_unlock_way_key;
                break;
            case FINGER_PRINT:
                stringId = R.string.lock_unlock_way_finger_print;
                break;
            case FACE:
                stringId = R.string.lock_unlock_way_face;
                break;
            case IRIS:
                stringId = R.string.lock_unlock_way_iris;
                break;
            case REMOTE:
                stringId = R.string.lock_unlock_way_remote;
                break;
            case PASSWORD:
                stringId = R.string.lock_unlock_way_password;
                break;
            case CREDIT_CARD:
                stringId = R.string.lock_unlock_way_credit_card;
                break;
            default:
                // An unknown way returns at once with a template that takes only the user, so it
                // never reaches the shared return below.
                return resources.getString(R.string.lock_message_unlock_unknown_success, lockStatusMsg.getUser());
        }
        return resources.getString(R.string.lock_message_unlock_success, lockStatusMsg.getUser(), resources.getString(stringId));
    }


    /**
     * Returns a drawable resource id, and every path ends in one, so unlike the description this
     * never comes back empty.
     */
    public static int getWarnMsgIconId(PushMsg pushMsg) {
        if (pushMsg.getMsgType() != null) {
            switch (pushMsg.getMsgType()) {
                case MOTION:
                    return com.velravik.superapp.R.drawable.messages_move;
                case SOUND:
                    return com.velravik.superapp.R.drawable.messages_audio;
                case LOW_BATTERY:
                    return com.velravik.superapp.R.drawable.messages_electric;
                case DEV_OFFLINE:
                    return com.velravik.superapp.R.drawable.messages_offline;
                case SYSTEM:
                    return com.velravik.superapp.R.drawable.messages_unknown;
                case VMASK:
                    // VMASK shares the motion icon with MOTION and with the fallback.
                    return com.velravik.superapp.R.drawable.messages_move;
                case SMOKE_DETECTOR:
                    // These three drawables come from this module's R; the others come from
                    // com.velravik.superapp.R.
                    return R.drawable.messages_smoke;
                case DOOR_MAGNETIC_OPEN:
                    return R.drawable.messages_door_open;
                case DOOR_MAGNETIC_CLOSE:
                    return R.drawable.messages_door_close;
                case GARAGE_DOOR_OPEN:
                    return com.velravik.superapp.R.drawable.messages_garage_open;
                case DOOR_BELL_PUSH:
                    // Only UNLOCK gets the received icon; REFUSE and every other action share the
                    // missed icon, although the description tells REFUSE apart.
                    if (pushMsg.getDoorBellAction() == DoorbellAction.UNLOCK) {
                        return com.velravik.superapp.R.drawable.messages_received;
                    } else {
                        return com.velravik.superapp.R.drawable.messages_missed;
                    }
                case LOCK_STATE_CHANGE:
                    // This is the same cast as in the description. Any status other than OPEN and
                    // CLOSE, EXCEPTION included, gets the exception icon.
                    LockMessage lockInfo = (LockMessage) pushMsg.getMessageBody();
                    switch (lockInfo.getStatus()) {
                        case OPEN:
                            return com.velravik.superapp.R.drawable.messages_lock_open;
                        case CLOSE:
                            return com.velravik.superapp.R.drawable.messages_lock_close;
                        default:
                            return com.velravik.superapp.R.drawable.messages_lock_exception;
                    }
                case LOCK_ADD_USER:
                    return com.velravik.superapp.R.drawable.messages_lock_add_user;
                case SENSOR_BELL_PUSH:
                    return com.velravik.superapp.R.drawable.bell_single_messages;
                default:
                    // Types that have a description but no case here, such as DEV_ONLINE,
                    // GARAGE_DOOR_CLOSE or SOS, fall back to the motion icon.
                    return com.velravik.superapp.R.drawable.messages_move;
            }
        } else {
            return com.velravik.superapp.R.drawable.messages_move;
        }
    }


    @Override
    public String toString() {
        // The output leaves out msgContent and pushMsg and lists deviceId under the label index.
        final StringBuilder sb = new StringBuilder("WarningMessage{");
        sb.append(", msgTitle='").append(msgTitle).append('\'');
        sb.append(", msgIcon=").append(msgIcon);
        sb.append(", cloudOpened=").append(cloudOpened);
        sb.append(", index='").append(deviceId).append('\'');
        sb.append(", thumbFilePath='").append(thumbFilePath).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
