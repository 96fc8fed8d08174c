package com.velravik.sdk.device.service.request;

/**
 * Moves a camera to one of its preset points.
 */
public class CallPSPRequest {
    private int ch_no;
    private int psp_id;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setPsp_id(int psp_id) {
        this.psp_id = psp_id;
    }
}
