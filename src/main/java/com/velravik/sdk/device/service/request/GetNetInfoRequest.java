package com.velravik.sdk.device.service.request;

/**
 * Reads a device's wired network settings.
 */
public class GetNetInfoRequest {
    private int ch_no;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }
}
