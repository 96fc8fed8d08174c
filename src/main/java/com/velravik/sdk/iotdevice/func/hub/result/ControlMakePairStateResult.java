package com.velravik.sdk.iotdevice.func.hub.result;

import com.velravik.sdk.iotdevice.func.hub.MakePairState;

/**
 * The pairing state the hub reports after the command.
 */
public class ControlMakePairStateResult {
    private final MakePairState makePairState;

    public ControlMakePairStateResult(MakePairState makePairState) {
        this.makePairState = makePairState;
    }

    public MakePairState getMakePairState() {
        return makePairState;
    }
}
