package com.velravik.sdk.device.service.request;

/**
 * Reads how a recorder lays out its channels (channel 0: the whole device).
 */
public class GetLayoutRequest {
    private int ch_no;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }
}
