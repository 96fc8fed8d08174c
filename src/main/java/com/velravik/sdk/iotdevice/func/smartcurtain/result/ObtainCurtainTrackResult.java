/*
 * Carries the curtain position SmartCurtainFunc reads from an OBTAIN_CURTAIN_TRACK reply.
 */
package com.velravik.sdk.iotdevice.func.smartcurtain.result;

import com.velravik.sdk.iotdevice.func.smartcurtain.CurtainTrack;

/**
 * Where the curtain is.
 */
public class ObtainCurtainTrackResult {
    /**
     * Its track state is null when the reply's number matches no TrackState.
     */
    private final CurtainTrack curtainTrack;

    public ObtainCurtainTrackResult(CurtainTrack curtainTrack) {
        this.curtainTrack = curtainTrack;
    }

    public CurtainTrack getCurtainTrack() {
        return curtainTrack;
    }
}
