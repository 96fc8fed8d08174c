/*
 * Sends the single air-quality command, builds the result from four numeric fields of the answer
 * inside an RxJava map, and saves the readings onto the device's extend data before the result
 * reaches the subscriber. Nothing is stored unless someone subscribes and an answer is emitted.
 */
package com.velravik.sdk.iotdevice.func.sylph;

import com.google.gson.JsonObject;
import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.sdk.iotdevice.func.sylph.result.ObtainAirQualityResult;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.device.DeviceExtendData;
import com.velravik.sdk.platform.entity.device.extend.SylphExtentData;

import rx.Observable;
import rx.functions.Func1;

/**
 * The air-quality meter (sylph): its current readings, which are also written into the device's
 * SylphExtentData.
 */
public class SylphFunc extends BaseFunc {
    private static final String OBTAIN_AIR_QUALITY = "OBTAIN_SENSER_AIR_QUALITY";

    public SylphFunc() {
        super(new String[]{OBTAIN_AIR_QUALITY}, ProductType.SYLPH);
    }

    public Observable<ObtainAirQualityResult> obtainAirQuality(int requestId) {
        return send(requestId, OBTAIN_AIR_QUALITY, new JsonObject())
                .map(new Func1<JsonObject, ObtainAirQualityResult>() {
                    @Override
                    public ObtainAirQualityResult call(JsonObject body) {
                        // The four fields are read in the constructor's order; if any of them
                        // cannot be read as a double, the exception goes to onError, save is never
                        // reached, and the device keeps its old readings.
                        ObtainAirQualityResult result = new ObtainAirQualityResult(
                                field(body, "pm25").getAsDouble(), field(body, "hcho").getAsDouble(),
                                field(body, "humidity").getAsDouble(), field(body, "temperature").getAsDouble());
                        save(result);
                        return result;
                    }
                });
    }

    /**
     * An existing SylphExtentData is updated in place; a device with no extend data, or with data
     * of another kind, gets a new one instead.
     */
    private void save(ObtainAirQualityResult result) {
        Device device = getDevice();
        DeviceExtendData data = device.getExtendData();
        SylphExtentData sylphData;
        if (data instanceof SylphExtentData) {
            sylphData = (SylphExtentData) data;
        } else {
            sylphData = new SylphExtentData();
            device.setExtendData(sylphData);
        }
        sylphData.setPM25(result.getPM25());
        sylphData.setHumidity(result.getHumidity());
        sylphData.setTemperature(result.getTemperature());
    }
}
