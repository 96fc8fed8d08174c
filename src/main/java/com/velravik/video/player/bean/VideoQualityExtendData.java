package com.velravik.video.player.bean;

import com.velravik.sdk.platform.entity.device.DeviceExtendData;

/**
 * The video quality (0..100) a player page last set on a camera, kept on the cached device.
 */
public class VideoQualityExtendData extends DeviceExtendData {

    private int quality;

    public VideoQualityExtendData(int quality) {
        this.quality = quality;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }
}
