package com.velravik.sdk.iotdevice.func.smartlight.result;

import com.velravik.sdk.platform.constant.device.PowerStatus;

/**
 * The power state the light reports after the command.
 */
public class ControlLightPowerStatusResult {
    private final PowerStatus powerStatus;

    public ControlLightPowerStatusResult(PowerStatus powerStatus) {
        this.powerStatus = powerStatus;
    }

    public PowerStatus getPowerStatus() {
        return powerStatus;
    }
}
