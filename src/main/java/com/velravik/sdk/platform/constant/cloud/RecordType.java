package com.velravik.sdk.platform.constant.cloud;

/**
 * The type of a record on the playback timeline, as devices report it in their record lists.
 */
public enum RecordType {
    PLAN_RECORD(1),
    ALERT_RECORD(2);

    private final int num;

    RecordType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Unknown types read as plan records.
     */
    public static RecordType getType(int num) {
        return num == ALERT_RECORD.num ? ALERT_RECORD : PLAN_RECORD;
    }
}
