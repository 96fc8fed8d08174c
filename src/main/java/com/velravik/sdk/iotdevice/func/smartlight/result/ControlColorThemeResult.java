package com.velravik.sdk.iotdevice.func.smartlight.result;

import com.velravik.sdk.iotdevice.func.smartlight.LightColorTheme;

/**
 * The colour theme the light reports after the command.
 */
public class ControlColorThemeResult {
    private final LightColorTheme colorTheme;

    public ControlColorThemeResult(LightColorTheme colorTheme) {
        this.colorTheme = colorTheme;
    }

    public LightColorTheme getColorTheme() {
        return colorTheme;
    }
}
