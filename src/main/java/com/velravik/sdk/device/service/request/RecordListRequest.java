package com.velravik.sdk.device.service.request;

/**
 * Lists SD-card records: get_type 1 gives up to get_num records that end after last_time
 * (seconds), oldest first.
 */
public class RecordListRequest {
    private int ch_no;
    private int get_num;
    private int get_type;
    private long last_time;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setGet_num(int get_num) {
        this.get_num = get_num;
    }

    public void setGet_type(int get_type) {
        this.get_type = get_type;
    }

    public void setLast_time(long last_time) {
        this.last_time = last_time;
    }
}
