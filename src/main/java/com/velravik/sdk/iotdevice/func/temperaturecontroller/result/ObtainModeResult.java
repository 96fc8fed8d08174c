/*
 * Immutable record of the mode read from the controller.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.result;

import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode;

/**
 * The controller's mode.
 */
public class ObtainModeResult {
    /**
     * Any Mode, null included, is stored as given.
     */
    private final Mode currentMode;

    public ObtainModeResult(Mode currentMode) {
        this.currentMode = currentMode;
    }

    public Mode getCurrentMode() {
        return currentMode;
    }
}
