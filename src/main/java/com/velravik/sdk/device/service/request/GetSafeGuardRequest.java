package com.velravik.sdk.device.service.request;

/**
 * Reads a camera channel's guard (arming) state and plans.
 */
public class GetSafeGuardRequest {
    private int ch_no;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }
}
