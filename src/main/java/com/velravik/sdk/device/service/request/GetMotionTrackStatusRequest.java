package com.velravik.sdk.device.service.request;

/**
 * Reads whether a camera follows moving objects.
 */
public class GetMotionTrackStatusRequest {
    private int ch_no;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }
}
