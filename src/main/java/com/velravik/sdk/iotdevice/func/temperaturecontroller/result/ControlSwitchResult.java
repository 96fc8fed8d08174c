/*
 * Immutable record of the power state the controller reports once a power command has run.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.result;

import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Switch;

/**
 * The power the controller reports after the command.
 */
public class ControlSwitchResult {
    /**
     * Null is stored as given, not rejected.
     */
    private final Switch currentSwitch;

    public ControlSwitchResult(Switch currentSwitch) {
        this.currentSwitch = currentSwitch;
    }

    public Switch getCurrentSwitch() {
        return currentSwitch;
    }
}
