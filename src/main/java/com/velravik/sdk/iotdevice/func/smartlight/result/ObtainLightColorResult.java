/*
 * The final colour is set once by the constructor and returned unchanged, so a null passed in
 * comes back as null.
 */
package com.velravik.sdk.iotdevice.func.smartlight.result;

import com.velravik.sdk.platform.entity.device.extend.LightColor;

/**
 * The light's colour.
 */
public class ObtainLightColorResult {
    private final LightColor color;

    public ObtainLightColorResult(LightColor color) {
        this.color = color;
    }

    public LightColor getColor() {
        return color;
    }
}
