package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.constant.MotionTrackStatus;

/**
 * Turns a camera's motion tracking on or off.
 */
public class SetMotionTrackStatusRequest {
    private int ch_no;
    private MotionTrackStatus status;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setStatus(MotionTrackStatus status) {
        this.status = status;
    }
}
