package com.velravik.sdk.device.service.request;

/**
 * Reads the mains frequency a camera matches.
 */
public class GetPowerFreqRequest {
    private int ch_no;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }
}
