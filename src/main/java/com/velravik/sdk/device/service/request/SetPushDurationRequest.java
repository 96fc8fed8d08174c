package com.velravik.sdk.device.service.request;

/**
 * Sets how long (seconds) a camera waits between two alarm pushes.
 */
public class SetPushDurationRequest {
    private int ch_no;
    private int duration;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
