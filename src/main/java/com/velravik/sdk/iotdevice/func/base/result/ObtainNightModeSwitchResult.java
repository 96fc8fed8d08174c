/*
 * Carries the switch read from obtainNightModeSwitch's answer; it is null when night_mode_switch
 * is neither 0 (CLOSE) nor 1 (OPEN), so check before use.
 */
package com.velravik.sdk.iotdevice.func.base.result;

import com.velravik.sdk.iotdevice.func.base.constants.NightModeSwitch;

/**
 * Whether the device's night mode is on.
 */
public class ObtainNightModeSwitchResult {
    private final NightModeSwitch nightModeSwitch;

    public ObtainNightModeSwitchResult(NightModeSwitch nightModeSwitch) {
        this.nightModeSwitch = nightModeSwitch;
    }

    public NightModeSwitch getNightModeSwitch() {
        return nightModeSwitch;
    }
}
