/*
 * Holds the channel number, network name, password and encryption type for a Wi-Fi change; every
 * field has only a setter, and unset ints stay 0.
 */
package com.velravik.sdk.device.service.request;

/**
 * Moves a device to another Wi-Fi network.
 */
public class SetWifiRequest {
    private int ch_no;
    private String essid;
    private String pwd;
    private int enc_type;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setEssid(String essid) {
        this.essid = essid;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setEnc_type(int enc_type) {
        this.enc_type = enc_type;
    }
}
