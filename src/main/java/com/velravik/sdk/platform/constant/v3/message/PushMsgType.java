package com.velravik.sdk.platform.constant.v3.message;

/**
 * The kind of a device alarm message ("alarm_type" on the wire). ALL is only a query value: it
 * asks for messages of every kind.
 */
public enum PushMsgType {
    ALL(0),
    MOTION(1),
    SOUND(2),
    LOW_BATTERY(3),
    DEV_OFFLINE(4),
    DEV_ONLINE(5),
    PASSWD_INCORRECT(6),
    WATERLOGGING(7),
    INFRARED(8),
    GLASS_BROKEN(9),
    HUMAM_INDUCTION(10),
    OTHER(11),
    SOS(12),
    BATTERY_POWERED(13),
    SYSTEM(14),
    SENSOR_BELL_PUSH(15),
    SENSOR_DETECT(16),
    VLOST(17),
    VMASK(18),
    DISKFULL(19),
    DISKERR(20),
    DISK_NO_FORMAT(21),
    SMOKE_DETECTOR(22),
    DOOR_MAGNETIC_OPEN(23),
    DOOR_MAGNETIC_CLOSE(24),
    GARAGE_DOOR_OPEN(25),
    GARAGE_DOOR_CLOSE(26),
    GARAGE_DOOR_TOGGLE(27),
    DOOR_BELL_PUSH(28),
    VIDEO_AUDIO_MSG(29),
    LOCK_STATE_CHANGE(30),
    LOCK_ADD_USER(31),
    VISITOR(32);

    private final int value;

    PushMsgType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The kind with this value; null for a value no kind has (callers show such a message as
     * "other").
     */
    public static PushMsgType getMsgType(int value) {
        for (PushMsgType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
