/*
 * Sends the hub's five commands through send and turns each JSON reply into a result object, so
 * every public method returns an Observable that maps the reply body. The constructor registers
 * the command names with the base class under the HUB product type. Replies carry numbers that
 * pairState and guardModel turn into enum constants, so a number the enums don't know yields a
 * result holding null instead of an error. Deleting a sub-device also drops the id the hub reports
 * from DeviceCache, inside the reply mapping, so the cache changes only when a reply is mapped.
 */
package com.velravik.sdk.iotdevice.func.hub;

import com.google.gson.JsonObject;
import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.sdk.iotdevice.func.hub.result.ControlGuardModelResult;
import com.velravik.sdk.iotdevice.func.hub.result.ControlMakePairStateResult;
import com.velravik.sdk.iotdevice.func.hub.result.DeleteSubDeviceResult;
import com.velravik.sdk.iotdevice.func.hub.result.ObtainGuardModelResult;
import com.velravik.sdk.iotdevice.func.hub.result.ObtainMaikPairStateResult;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.ProductType;

import rx.Observable;
import rx.functions.Func1;

/**
 * The hub: pairing of new sub-devices, removal of one, and the guard mode of its sensors.
 */
public class HubFunc extends BaseFunc {
    /**
     * Command names; each is both registered in the constructor's array and passed to send, so a
     * renamed or added command must change in both places.
     */
    private static final String CONTROL_MAKE_PAIR_STATE = "CONTROL_MAKE_PAIR_STATE";
    private static final String OBTAIN_MAKE_PAIR_STATE = "OBTAIN_MAKE_PAIR_STATE";
    private static final String DELETE_SUB_DEVICE = "DELETE_SUB_DEVICE";
    private static final String OBTAIN_GUARD_MODEL = "OBTAIN_GUARD_MODEL";
    private static final String CONTROL_GUARD_MODEL = "CONTROL_GUARD_MODEL";

    public HubFunc() {
        super(new String[]{CONTROL_MAKE_PAIR_STATE, OBTAIN_MAKE_PAIR_STATE, DELETE_SUB_DEVICE,
                OBTAIN_GUARD_MODEL, CONTROL_GUARD_MODEL}, ProductType.HUB);
    }

    /** Starts or stops pairing new sub-devices. */
    public Observable<ControlMakePairStateResult> controlMakePairState(int requestId, MakePairState makePairState) {
        // makePairState is dereferenced before anything is sent, so a null argument throws here
        // rather than through the Observable; the result holds the state the hub reports, not the
        // one requested.
        return send(requestId, CONTROL_MAKE_PAIR_STATE, args("pair_state", makePairState.getValue()))
                .map(new Func1<JsonObject, ControlMakePairStateResult>() {
                    @Override
                    public ControlMakePairStateResult call(JsonObject body) {
                        return new ControlMakePairStateResult(pairState(body));
                    }
                });
    }

    /**
     * Sends an empty argument object; the reply's pair_state is read the same way as for the
     * control command.
     */
    public Observable<ObtainMaikPairStateResult> obtainMaikPairState(int requestId) {
        return send(requestId, OBTAIN_MAKE_PAIR_STATE, new JsonObject())
                .map(new Func1<JsonObject, ObtainMaikPairStateResult>() {
                    @Override
                    public ObtainMaikPairStateResult call(JsonObject body) {
                        return new ObtainMaikPairStateResult(pairState(body));
                    }
                });
    }

    /** Lets go of one of the hub's sub-devices, which also leaves the device cache. */
    public Observable<DeleteSubDeviceResult> deleteSubDevice(int requestId, String subDeviceId) {
        JsonObject args = new JsonObject();
        args.addProperty("sub_device_id", subDeviceId);
        return send(requestId, DELETE_SUB_DEVICE, args)
                .map(new Func1<JsonObject, DeleteSubDeviceResult>() {
                    @Override
                    public DeleteSubDeviceResult call(JsonObject body) {
                        // The id comes from the reply, not from the subDeviceId argument, so the
                        // cache entry removed is the one the hub says it dropped.
                        String deleted = field(body, "sub_device_id").getAsString();
                        // This runs inside map, so the cache is only changed once a reply has
                        // arrived and been parsed.
                        DeviceCache.getInstance().removeDevice(deleted);
                        return new DeleteSubDeviceResult(deleted);
                    }
                });
    }

    public Observable<ObtainGuardModelResult> obtainGuardModel(int requestId) {
        return send(requestId, OBTAIN_GUARD_MODEL, new JsonObject())
                .map(new Func1<JsonObject, ObtainGuardModelResult>() {
                    @Override
                    public ObtainGuardModelResult call(JsonObject body) {
                        return new ObtainGuardModelResult(guardModel(body));
                    }
                });
    }

    /**
     * A null guardModel throws here before sending; the result carries the mode the hub reports
     * back.
     */
    public Observable<ControlGuardModelResult> controlGuardModel(int requestId, GuardModel guardModel) {
        return send(requestId, CONTROL_GUARD_MODEL, args("guard_model", guardModel.getValue()))
                .map(new Func1<JsonObject, ControlGuardModelResult>() {
                    @Override
                    public ControlGuardModelResult call(JsonObject body) {
                        return new ControlGuardModelResult(guardModel(body));
                    }
                });
    }

    /**
     * Maps the reply's pair_state number: 0 gives STOP, 1 gives START, and any other number gives
     * null.
     */
    private static MakePairState pairState(JsonObject body) {
        return MakePairState.getMakePairState(field(body, "pair_state").getAsInt());
    }

    /**
     * Maps the reply's guard_model number: 0 gives OUT_GUARD, 1 gives IN_GUARD, and any other
     * number gives null.
     */
    private static GuardModel guardModel(JsonObject body) {
        return GuardModel.getGuardModel(field(body, "guard_model").getAsInt());
    }
}
