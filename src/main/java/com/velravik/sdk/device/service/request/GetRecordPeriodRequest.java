package com.velravik.sdk.device.service.request;

/**
 * Asks which periods between two times (ms) have SD records: one status per period of the given
 * length.
 */
public class GetRecordPeriodRequest {
    private int ch_no;
    private long start_time;
    private long end_time;
    private long period;

    public GetRecordPeriodRequest(int ch_no, long start_time, long end_time, long period) {
        this.ch_no = ch_no;
        this.start_time = start_time;
        this.end_time = end_time;
        this.period = period;
    }
}
