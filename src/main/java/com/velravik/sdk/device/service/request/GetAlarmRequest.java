package com.velravik.sdk.device.service.request;

/**
 * Reads a channel's detection sensitivities.
 */
public class GetAlarmRequest {
    private int ch_no;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }
}
