package com.velravik.sdk.device.service.request;

/**
 * Reads how long a camera waits between two alarm pushes.
 */
public class GetPushDurationRequest {
    private int ch_no;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }
}
