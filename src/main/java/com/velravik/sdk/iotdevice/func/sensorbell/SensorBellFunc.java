/*
 * Reads and sets whether a sensor bell rings, through two commands registered with the base class
 * for the SENSOR_BELL product type. Both methods send their command and map the reply's
 * ring_status number through the shared ringStatus helper, so both results are built the same way.
 */
package com.velravik.sdk.iotdevice.func.sensorbell;

import com.google.gson.JsonObject;
import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.sdk.iotdevice.func.sensorbell.constant.RingStatus;
import com.velravik.sdk.iotdevice.func.sensorbell.result.ControlRingStatusResult;
import com.velravik.sdk.iotdevice.func.sensorbell.result.ObtainRingStatusResult;
import com.velravik.sdk.platform.constant.device.ProductType;

import rx.Observable;
import rx.functions.Func1;

/**
 * The sensor bell: whether it rings when one of its sensors is triggered.
 */
public class SensorBellFunc extends BaseFunc {
    private static final String OBTAIN_RING_STATUS = "OBTAIN_RING_STATUS";
    private static final String CONTROL_RING_STATUS = "CONTROL_RING_STATUS";

    public SensorBellFunc() {
        super(new String[]{OBTAIN_RING_STATUS, CONTROL_RING_STATUS}, ProductType.SENSOR_BELL);
    }

    public Observable<ObtainRingStatusResult> obtainRingStatus(int requestId) {
        return send(requestId, OBTAIN_RING_STATUS, new JsonObject())
                .map(new Func1<JsonObject, ObtainRingStatusResult>() {
                    @Override
                    public ObtainRingStatusResult call(JsonObject body) {
                        return new ObtainRingStatusResult(ringStatus(body));
                    }
                });
    }

    public Observable<ControlRingStatusResult> controlRingStatus(int requestId, RingStatus ringStatus) {
        // A null ringStatus throws here before sending; the result carries the setting the bell
        // reports back, not the one requested.
        return send(requestId, CONTROL_RING_STATUS, args("ring_status", ringStatus.getValue()))
                .map(new Func1<JsonObject, ControlRingStatusResult>() {
                    @Override
                    public ControlRingStatusResult call(JsonObject body) {
                        return new ControlRingStatusResult(ringStatus(body));
                    }
                });
    }

    private static RingStatus ringStatus(JsonObject body) {
        // 0 maps to CLOSE and 1 to OPEN; any other number gives null in the result.
        return RingStatus.getRingStatus(field(body, "ring_status").getAsInt());
    }
}
