package com.velravik.sdk.device.service.request;

/**
 * Sets how long (seconds) a flood light stays on after it is triggered.
 */
public class SetFloodLightConfigureRequest {
    private int ch_no;
    private int duration;
    private boolean has_duration;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setHas_duration(boolean has_duration) {
        this.has_duration = has_duration;
    }
}
