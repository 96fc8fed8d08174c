/*
 * Reads a door magnet sensor: obtainMagnetState sends OBTAIN_MAGNET_STATE with no arguments, and
 * the reply's magnet_status number becomes the result's MagnetStatus.
 */
package com.velravik.sdk.iotdevice.func.magnet;

import com.google.gson.JsonObject;
import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.sdk.iotdevice.func.magnet.constatnt.MagnetStatus;
import com.velravik.sdk.iotdevice.func.magnet.reault.ObtainMagnetStateResult;
import com.velravik.sdk.platform.constant.device.ProductType;

import rx.Observable;
import rx.functions.Func1;

/**
 * The door magnet sensor: whether the door it watches is open.
 */
public class MagnetFunc extends BaseFunc {
    private static final String OBTAIN_MAGNET_STATE = "OBTAIN_MAGNET_STATE";

    public MagnetFunc() {
        super(new String[]{OBTAIN_MAGNET_STATE}, ProductType.DOOR_MAGNET);
    }

    public Observable<ObtainMagnetStateResult> obtainMagnetState(int requestId) {
        return send(requestId, OBTAIN_MAGNET_STATE, new JsonObject())
                .map(new Func1<JsonObject, ObtainMagnetStateResult>() {
                    @Override
                    public ObtainMagnetStateResult call(JsonObject body) {
                        // 0 maps to CLOSE and 1 to OPEN; any other number leaves the result
                        // holding null rather than failing the Observable.
                        return new ObtainMagnetStateResult(
                                MagnetStatus.getMagnetStatus(field(body, "magnet_status").getAsInt()));
                    }
                });
    }
}
