package com.velravik.sdk.iotdevice.func.hub.result;

import com.velravik.sdk.iotdevice.func.hub.GuardModel;

/**
 * The guard mode the hub reports after the command.
 */
public class ControlGuardModelResult {
    private final GuardModel guardModel;

    public ControlGuardModelResult(GuardModel guardModel) {
        this.guardModel = guardModel;
    }

    public GuardModel getGuardModel() {
        return guardModel;
    }
}
