package com.velravik.sdk.platform.entity.device.extend;

import java.io.Serializable;

/**
 * The color a light shines in, as an opaque ARGB int.
 */
public class LightColor implements Serializable {
    private int color = 0xFFFFFFFF;

    public LightColor() {
    }

    public LightColor(int red, int green, int blue) {
        this.color = 0xFF000000 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
