package com.velravik.sdk.device.service.request;

/**
 * Lists a channel's preset points.
 */
public class GetPSPRequest {
    private int ch_no;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }
}
