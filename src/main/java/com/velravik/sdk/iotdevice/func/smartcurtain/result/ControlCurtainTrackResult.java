/*
 * Carries the curtain position SmartCurtainFunc reads from a CONTROL_CURTAIN_TRACK reply.
 */
package com.velravik.sdk.iotdevice.func.smartcurtain.result;

import com.velravik.sdk.iotdevice.func.smartcurtain.CurtainTrack;

/**
 * Where the curtain is after the command.
 */
public class ControlCurtainTrackResult {
    /**
     * Its track state is null when the reply's number matches no TrackState.
     */
    private final CurtainTrack curtainTrack;

    public ControlCurtainTrackResult(CurtainTrack curtainTrack) {
        this.curtainTrack = curtainTrack;
    }

    public CurtainTrack getCurtainTrack() {
        return curtainTrack;
    }
}
