/*
 * Carries the pairing state HubFunc reads from an OBTAIN_MAKE_PAIR_STATE reply.
 */
package com.velravik.sdk.iotdevice.func.hub.result;

import com.velravik.sdk.iotdevice.func.hub.MakePairState;

/**
 * Whether the hub is pairing new sub-devices.
 */
public class ObtainMaikPairStateResult {
    /**
     * Null when the reply's pair_state matches no MakePairState.
     */
    private final MakePairState makePairState;

    public ObtainMaikPairStateResult(MakePairState makePairState) {
        this.makePairState = makePairState;
    }

    public MakePairState getMakePairState() {
        return makePairState;
    }
}
