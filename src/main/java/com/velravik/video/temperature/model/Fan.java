package com.velravik.video.temperature.model;

import com.velravik.video.R;

/**
 * A thermostat's fan speed; OPEN runs the fan all the time.
 */
public enum Fan {
    AUTO(R.string.temp_fan_auto),
    LOW(R.string.temp_fan_low),
    MIDDLE(R.string.temp_fan_middle),
    HIGH(R.string.temp_fan_high),
    OPEN(R.string.temp_fan_open);

    private final int resId;

    Fan(int resId) {
        this.resId = resId;
    }

    /**
     * The name to show.
     */
    public int getResId() {
        return resId;
    }
}
