package com.velravik.sdk.device.service.request;

/**
 * Reads the Wi-Fi network a device is on.
 */
public class GetWifiRequest {
    private int ch_no;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }
}
