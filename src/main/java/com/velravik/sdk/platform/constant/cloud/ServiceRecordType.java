package com.velravik.sdk.platform.constant.cloud;

/**
 * What a cloud plan records: all day by plan, or only clips around alerts.
 */
public enum ServiceRecordType {
    PLAN_RECORD(1),
    ALERT_RECORD(2);

    private final int num;

    ServiceRecordType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Unknown numbers read as PLAN_RECORD.
     */
    public static ServiceRecordType getServiceRecordType(int num) {
        for (ServiceRecordType type : values()) {
            if (type.num == num) {
                return type;
            }
        }
        return PLAN_RECORD;
    }
}
