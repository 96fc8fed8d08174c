/*
 * Carries one channel and one of the four FlipType values; flip_type stays null if never set.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.constant.FlipType;

/**
 * Turns a channel's picture.
 */
public class SetFlipRequest {
    private int ch_no;
    private FlipType flip_type;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setFlip_type(FlipType flip_type) {
        this.flip_type = flip_type;
    }
}
