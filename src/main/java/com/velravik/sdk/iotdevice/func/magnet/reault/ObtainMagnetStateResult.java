package com.velravik.sdk.iotdevice.func.magnet.reault;

import com.velravik.sdk.iotdevice.func.magnet.constatnt.MagnetStatus;

/**
 * Whether the door the magnet sensor watches is open.
 */
public class ObtainMagnetStateResult {
    private final MagnetStatus magnetStatus;

    public ObtainMagnetStateResult(MagnetStatus magnetStatus) {
        this.magnetStatus = magnetStatus;
    }

    public MagnetStatus getMagnetStatus() {
        return magnetStatus;
    }
}
