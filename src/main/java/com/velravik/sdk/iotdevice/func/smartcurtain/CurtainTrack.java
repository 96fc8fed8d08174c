package com.velravik.sdk.iotdevice.func.smartcurtain;

/**
 * A curtain on one track: where it is, or where a command sends it. The value is how far it is
 * open, 0 (closed) to 100 (fully open).
 */
public class CurtainTrack {

    public enum TrackState {
        CLOSE(0),
        /** Open to the track value. */
        OPEN(1),
        /** Stop where it is. */
        STOP(2);

        private final int value;

        TrackState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** Null for a number the curtains don't use. */
        public static TrackState getTrackState(int value) {
            for (TrackState state : values()) {
                if (state.value == value) {
                    return state;
                }
            }
            return null;
        }
    }

    private final int trackNo;
    private final TrackState trackState;
    private final int trackStateValue;

    public CurtainTrack(int trackNo, TrackState trackState, int trackStateValue) {
        this.trackNo = trackNo;
        this.trackState = trackState;
        this.trackStateValue = trackStateValue;
    }

    public int getTrackNo() {
        return trackNo;
    }

    public TrackState getTrackState() {
        return trackState;
    }

    public int getTrackStateValue() {
        return trackStateValue;
    }
}
