/*
 * Immutable record of the power state read from the controller.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.result;

import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Switch;

/**
 * The controller's power.
 */
public class ObtainSwitchResult {
    /**
     * Null is stored as given, not rejected.
     */
    private final Switch currentSwitch;

    public ObtainSwitchResult(Switch currentSwitch) {
        this.currentSwitch = currentSwitch;
    }

    public Switch getCurrentSwitch() {
        return currentSwitch;
    }
}
