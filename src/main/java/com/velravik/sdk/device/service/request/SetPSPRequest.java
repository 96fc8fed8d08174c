package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.bean.Psp_PspInfo;

/**
 * Adds or renames a preset point (is_set true) at the camera's current position, or deletes it
 * (is_set false).
 */
public class SetPSPRequest {
    private int ch_no;
    private Psp_PspInfo psp;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setPsp(Psp_PspInfo psp) {
        this.psp = psp;
    }
}
