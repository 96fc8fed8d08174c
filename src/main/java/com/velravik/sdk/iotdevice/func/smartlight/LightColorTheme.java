package com.velravik.sdk.iotdevice.func.smartlight;

/**
 * One of a smart light's preset colour schemes, by the light's own theme number (the numbers a
 * light accepts are in its CONTROL_SMART_LIGHT_COLOR_THEME constraint).
 */
public class LightColorTheme {
    private final int themeId;

    public LightColorTheme(int themeId) {
        this.themeId = themeId;
    }

    public int getThemeId() {
        return themeId;
    }
}
