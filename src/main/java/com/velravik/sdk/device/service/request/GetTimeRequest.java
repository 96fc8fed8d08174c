package com.velravik.sdk.device.service.request;

/**
 * Reads a device's clock and time zone.
 */
public class GetTimeRequest {
    private int ch_no;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }
}
