package com.velravik.sdk.platform.constant.cloud;

/**
 * How a cloud record was made: by the recording plan or by an alert.
 */
public enum CloudRecordType {
    PLAN(1),
    ALERT(2);

    private final int num;

    CloudRecordType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Unknown numbers read as PLAN.
     */
    public static CloudRecordType getCloudRecordType(int num) {
        return num == ALERT.num ? ALERT : PLAN;
    }
}
