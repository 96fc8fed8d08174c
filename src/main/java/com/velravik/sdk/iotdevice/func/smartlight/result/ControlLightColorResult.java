package com.velravik.sdk.iotdevice.func.smartlight.result;

import com.velravik.sdk.platform.entity.device.extend.LightColor;

/**
 * The colour the light reports after the command.
 */
public class ControlLightColorResult {
    private final LightColor color;

    public ControlLightColorResult(LightColor color) {
        this.color = color;
    }

    public LightColor getColor() {
        return color;
    }
}
