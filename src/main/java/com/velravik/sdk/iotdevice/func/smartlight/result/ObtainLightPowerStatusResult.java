/*
 * Wraps one PowerStatus in a final field that only the constructor sets, so the getter returns
 * exactly the value passed in, null included.
 */
package com.velravik.sdk.iotdevice.func.smartlight.result;

import com.velravik.sdk.platform.constant.device.PowerStatus;

/**
 * Whether the light is on.
 */
public class ObtainLightPowerStatusResult {
    private final PowerStatus powerStatus;

    public ObtainLightPowerStatusResult(PowerStatus powerStatus) {
        this.powerStatus = powerStatus;
    }

    public PowerStatus getPowerStatus() {
        return powerStatus;
    }
}
