/*
 * Carries a flood light's mode and brightness for one channel. has_brightness starts false and
 * marks whether brightness is meant.
 */
package com.velravik.sdk.device.service.request;

/**
 * Switches a flood light (mode) and sets its brightness (0..100).
 */
public class SetFloodLightRequest {
    private int ch_no;
    private int mode;
    private int brightness;
    private boolean has_brightness;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setBrightness(int brightness) {
        // Stored unchecked; nothing here holds the value to 0..100.
        this.brightness = brightness;
    }

    public void setHas_brightness(boolean has_brightness) {
        this.has_brightness = has_brightness;
    }
}
