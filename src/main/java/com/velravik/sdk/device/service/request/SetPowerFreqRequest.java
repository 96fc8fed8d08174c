/*
 * Carries one channel and its mains frequency, _50HZ or _60HZ; freq stays null if never set.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.constant.PowerFrequency;

/**
 * Sets the mains frequency a camera matches.
 */
public class SetPowerFreqRequest {
    private int ch_no;
    private PowerFrequency freq;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setFreq(PowerFrequency freq) {
        this.freq = freq;
    }
}
