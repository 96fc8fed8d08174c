package com.velravik.sdk.device.service.request;

/**
 * Reads how long a flood light stays on after it is triggered.
 */
public class GetFloodLightConfigureRequest {
    private int ch_no;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }
}
