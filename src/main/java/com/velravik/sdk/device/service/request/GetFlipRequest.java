package com.velravik.sdk.device.service.request;

/**
 * Reads how a channel's picture is turned.
 */
public class GetFlipRequest {
    private int ch_no;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }
}
