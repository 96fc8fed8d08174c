package com.velravik.sdk.device.service.request;

/**
 * Lists the Wi-Fi networks a device sees.
 */
public class GetWifiApRequest {
    private int ch_no;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }
}
