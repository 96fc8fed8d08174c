package com.velravik.sdk.device.service.request;

/**
 * Reads a device's firmware API version and SD-card sizes.
 */
public class GetBaseInfoRequest {
    private int ch_no;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }
}
