package com.velravik.video.temperature.model;

import com.velravik.video.R;

/**
 * A thermostat's mode: heating, cooling, both with two set points, or fan only.
 */
public enum Mode {
    HEAT(R.string.temp_mode_heat),
    COOL(R.string.temp_mode_cool),
    HEAT_COOL(R.string.temp_mode_heat_cool),
    AERATION(R.string.temp_mode_aeration);

    private final int resId;

    Mode(int resId) {
        this.resId = resId;
    }

    /**
     * The name to show.
     */
    public int getResId() {
        return resId;
    }
}
