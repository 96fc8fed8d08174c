/*
 * Carries the guard mode HubFunc reads from an OBTAIN_GUARD_MODEL reply.
 */
package com.velravik.sdk.iotdevice.func.hub.result;

import com.velravik.sdk.iotdevice.func.hub.GuardModel;

/**
 * The hub's guard mode.
 */
public class ObtainGuardModelResult {
    /**
     * Null when the reply's number matches no GuardModel.
     */
    private final GuardModel guardModel;

    public ObtainGuardModelResult(GuardModel guardModel) {
        this.guardModel = guardModel;
    }

    public GuardModel getGuardModel() {
        return guardModel;
    }
}
