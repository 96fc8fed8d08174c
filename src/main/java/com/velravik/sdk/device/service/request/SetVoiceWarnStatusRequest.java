package com.velravik.sdk.device.service.request;

/**
 * Turns a camera's warning tone on (1) or off (0).
 */
public class SetVoiceWarnStatusRequest {
    private int ch_no;
    private int status;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
