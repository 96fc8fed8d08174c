/*
 * Holds the night-mode switch the device reports after controlNightModeSwitch; it is null when the
 * answer carries a number other than 0 or 1.
 */
package com.velravik.sdk.iotdevice.func.base.result;

import com.velravik.sdk.iotdevice.func.base.constants.NightModeSwitch;

/**
 * The night-mode switch as the device has set it.
 */
public class ControlNightModeSwitchResult {
    private final NightModeSwitch nightModeSwitch;

    public ControlNightModeSwitchResult(NightModeSwitch nightModeSwitch) {
        this.nightModeSwitch = nightModeSwitch;
    }

    public NightModeSwitch getNightModeSwitch() {
        return nightModeSwitch;
    }
}
