package com.velravik.video.player.bean;

import android.graphics.Color;

/**
 * A device's battery level in percent (-1 while unknown), and the colour it is drawn in.
 */
public class BatteryStatus {

    /** At or below this level the battery is drawn as low. */
    private static final int LOW_QUALITY = 20;

    private final String deviceId;
    private final int quality;

    public BatteryStatus(String deviceId, int quality) {
        this.deviceId = deviceId;
        this.quality = quality;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getQuality() {
        return quality;
    }

    /** Red when low, green otherwise. */
    public int getColor() {
        return quality >= 0 && quality <= LOW_QUALITY ? Color.parseColor("#E53935") : Color.parseColor("#43A047");
    }
}
