package com.velravik.sdk.device.service.request;

/**
 * Puts a device back to its factory settings.
 */
public class ResetDefaultRequest {
    private int ch_no;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }
}
