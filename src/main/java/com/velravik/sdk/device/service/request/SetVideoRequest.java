/*
 * Carries one channel's video quality. The int is stored unchecked, so nothing here keeps it
 * within 0..100.
 */
package com.velravik.sdk.device.service.request;

/**
 * Sets a channel's video quality (0..100).
 */
public class SetVideoRequest {
    private int ch_no;
    private int video_quality;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setVideo_quality(int video_quality) {
        this.video_quality = video_quality;
    }
}
