package com.velravik.sdk.device.service.request;

/**
 * Reads the battery level of a battery-powered camera.
 */
public class GetBatteryRequest {
    private int ch_no;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }
}
