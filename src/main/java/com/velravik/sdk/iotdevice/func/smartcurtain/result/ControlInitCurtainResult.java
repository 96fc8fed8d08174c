/*
 * Carries the track SmartCurtainFunc reads from a CONTROL_INIT_CURTAIN reply.
 */
package com.velravik.sdk.iotdevice.func.smartcurtain.result;

import com.velravik.sdk.iotdevice.func.smartcurtain.CurtainTrack;

/**
 * The curtain track after calibration.
 */
public class ControlInitCurtainResult {
    /**
     * Its track state is null when the reply's number matches no TrackState.
     */
    private final CurtainTrack curtainTrack;

    public ControlInitCurtainResult(CurtainTrack curtainTrack) {
        this.curtainTrack = curtainTrack;
    }

    public CurtainTrack getCurtainTrack() {
        return curtainTrack;
    }
}
