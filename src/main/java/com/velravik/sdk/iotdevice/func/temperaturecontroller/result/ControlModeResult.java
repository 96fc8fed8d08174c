/*
 * Immutable record of the mode the controller reports once a mode command has run.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.result;

import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode;

/**
 * The mode the controller reports after the command.
 */
public class ControlModeResult {
    /**
     * Any Mode, null included, is stored as given.
     */
    private final Mode currentMode;

    public ControlModeResult(Mode currentMode) {
        this.currentMode = currentMode;
    }

    public Mode getCurrentMode() {
        return currentMode;
    }
}
