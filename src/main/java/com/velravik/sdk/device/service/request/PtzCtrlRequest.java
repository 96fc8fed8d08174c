package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.constant.PTZ;

/**
 * One pan, tilt or zoom move, or STOP.
 */
public class PtzCtrlRequest {
    private int ch_no;
    private PTZ code;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setCode(PTZ code) {
        this.code = code;
    }
}
