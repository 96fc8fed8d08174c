package com.velravik.sdk.device.service.request;

/**
 * Formats a device's SD card.
 */
public class SdFormatRequest {
    private int ch_no;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }
}
