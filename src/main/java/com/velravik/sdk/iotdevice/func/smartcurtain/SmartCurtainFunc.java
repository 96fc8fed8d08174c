/*
 * Drives a smart curtain through three commands registered for the SMART_CURTAIN product type.
 * Each method sends its command and maps the reply with the shared track helper, which reads a
 * nested track object into a CurtainTrack. All three results therefore describe the curtain as the
 * device reports it after the command.
 */
package com.velravik.sdk.iotdevice.func.smartcurtain;

import com.google.gson.JsonObject;
import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.sdk.iotdevice.func.smartcurtain.result.ControlCurtainTrackResult;
import com.velravik.sdk.iotdevice.func.smartcurtain.result.ControlInitCurtainResult;
import com.velravik.sdk.iotdevice.func.smartcurtain.result.ObtainCurtainTrackResult;
import com.velravik.sdk.platform.constant.device.ProductType;

import rx.Observable;
import rx.functions.Func1;

/**
 * The smart curtain: calibration of its track, and where the curtain is.
 */
public class SmartCurtainFunc extends BaseFunc {
    private static final String CONTROL_INIT_CURTAIN = "CONTROL_INIT_CURTAIN";
    private static final String OBTAIN_CURTAIN_TRACK = "OBTAIN_CURTAIN_TRACK";
    private static final String CONTROL_CURTAIN_TRACK = "CONTROL_CURTAIN_TRACK";

    public SmartCurtainFunc() {
        super(new String[]{CONTROL_INIT_CURTAIN, OBTAIN_CURTAIN_TRACK, CONTROL_CURTAIN_TRACK}, ProductType.SMART_CURTAIN);
    }

    /** Lets the curtain run its track once to learn its length. */
    public Observable<ControlInitCurtainResult> controlInitCurtain(int requestId) {
        // Sends no arguments; the reply carries the track the same way as a position query.
        return send(requestId, CONTROL_INIT_CURTAIN, new JsonObject())
                .map(new Func1<JsonObject, ControlInitCurtainResult>() {
                    @Override
                    public ControlInitCurtainResult call(JsonObject body) {
                        return new ControlInitCurtainResult(track(body));
                    }
                });
    }

    public Observable<ObtainCurtainTrackResult> obtainCurtainTrack(int requestId) {
        return send(requestId, OBTAIN_CURTAIN_TRACK, new JsonObject())
                .map(new Func1<JsonObject, ObtainCurtainTrackResult>() {
                    @Override
                    public ObtainCurtainTrackResult call(JsonObject body) {
                        return new ObtainCurtainTrackResult(track(body));
                    }
                });
    }

    /**
     * The CurtainTrack is flattened into three top-level arguments, while the reply nests them
     * under track.
     */
    public Observable<ControlCurtainTrackResult> controlCurtainTrack(int requestId, CurtainTrack curtainTrack) {
        JsonObject args = new JsonObject();
        args.addProperty("track_no", curtainTrack.getTrackNo());
        // A null track state throws here before anything is sent.
        args.addProperty("track_state", curtainTrack.getTrackState().getValue());
        // The value is passed as given; nothing here keeps it within 0 to 100.
        args.addProperty("track_value", curtainTrack.getTrackStateValue());
        return send(requestId, CONTROL_CURTAIN_TRACK, args)
                .map(new Func1<JsonObject, ControlCurtainTrackResult>() {
                    @Override
                    public ControlCurtainTrackResult call(JsonObject body) {
                        return new ControlCurtainTrackResult(track(body));
                    }
                });
    }

    /**
     * Reads body.track and its three fields; a track_state number TrackState does not know (other
     * than 0, 1 or 2) gives a CurtainTrack with a null state.
     */
    private static CurtainTrack track(JsonObject body) {
        JsonObject track = field(body, "track").getAsJsonObject();
        return new CurtainTrack(field(track, "track_no").getAsInt(),
                CurtainTrack.TrackState.getTrackState(field(track, "track_state").getAsInt()),
                field(track, "track_value").getAsInt());
    }
}
