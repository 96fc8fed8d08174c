package com.velravik.sdk.device.bean;

/**
 * One record on a device's SD card. Times are in seconds.
 */
public class RecordInfo {
    private long start_time;
    private int length;
    /** 1 plan record, 2 alert record. */
    private int record_type;

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getRecord_type() {
        return record_type;
    }
}
