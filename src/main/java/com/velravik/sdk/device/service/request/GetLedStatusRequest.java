package com.velravik.sdk.device.service.request;

/**
 * Reads whether a camera's indicator LED is on.
 */
public class GetLedStatusRequest {
    private int ch_no;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }
}
