/*
 * Reads a smart light's cached record from DeviceCache and asks the light itself for its power
 * status, color and brightness through the SDK's SmartLightFunc. Each live query looks the device
 * up in the cache again, gets the light function for it, and maps the SDK result object to the
 * plain value. When the function can't be obtained, the NotSupportFuncException is returned inside
 * an error Observable instead of being thrown, so callers see it in their subscriber's onError.
 */
package com.velravik.video.light.model;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.iotdevice.func.base.NotSupportFuncException;
import com.velravik.sdk.iotdevice.func.smartlight.SmartLightFunc;
import com.velravik.sdk.iotdevice.func.smartlight.result.ObtainLightBrightnessResult;
import com.velravik.sdk.iotdevice.func.smartlight.result.ObtainLightColorResult;
import com.velravik.sdk.iotdevice.func.smartlight.result.ObtainLightPowerStatusResult;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.PowerStatus;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.device.DeviceExtendData;
import com.velravik.sdk.platform.entity.device.extend.LightColor;
import com.velravik.sdk.platform.entity.device.extend.LightExtendData;

import rx.Observable;
import rx.functions.Func1;

/**
 * A device that is no smart light (or not cached) gives an Observable that fails with
 * NotSupportFuncException.
 */
public class LightModelImpl implements LightModel {
    @Override
    public Observable<Device> getDevice(String deviceId) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        // The result is empty rather than null or an error, so a subscriber gets only onCompleted
        // when the id is not cached.
        return device == null ? Observable.<Device>empty() : Observable.just(device);
    }

    @Override
    public LightExtendData getCachedLightData(String deviceId) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        // A device that isn't cached, that has no extended data, or whose data is some other kind
        // all give null.
        DeviceExtendData data = device == null ? null : device.getExtendData();
        return data instanceof LightExtendData ? (LightExtendData) data : null;
    }

    @Override
    public Observable<PowerStatus> getLightPowerStatus(String deviceId) {
        try {
            // The same argument 1 is passed to each obtain call in this class; its meaning is set
            // by SmartLightFunc.
            return func(deviceId).obtainLightPowerStatus(1)
                    .map(new Func1<ObtainLightPowerStatusResult, PowerStatus>() {
                        @Override
                        public PowerStatus call(ObtainLightPowerStatusResult result) {
                            return result.getPowerStatus();
                        }
                    });
        } catch (NotSupportFuncException e) {
            // The failure surfaces only when the Observable is subscribed, on the onError path.
            return Observable.error(e);
        }
    }

    @Override
    public Observable<LightColor> getLightColor(String deviceId) {
        try {
            return func(deviceId).obtainLightColor(1)
                    .map(new Func1<ObtainLightColorResult, LightColor>() {
                        @Override
                        public LightColor call(ObtainLightColorResult result) {
                            return result.getColor();
                        }
                    });
        } catch (NotSupportFuncException e) {
            return Observable.error(e);
        }
    }

    @Override
    public Observable<Long> getLightBrightness(String deviceId) {
        try {
            return func(deviceId).obtainLightBrightness(1)
                    .map(new Func1<ObtainLightBrightnessResult, Long>() {
                        @Override
                        public Long call(ObtainLightBrightnessResult result) {
                            // The result's getCurrentBightness value is passed on as is.
                            return result.getCurrentBightness();
                        }
                    });
        } catch (NotSupportFuncException e) {
            return Observable.error(e);
        }
    }

    /**
     * Looks the device up anew on each call, so each query uses the cache as it is at that moment.
     */
    private static SmartLightFunc func(String deviceId) throws NotSupportFuncException {
        return Velravik.get().getIotDeviceService().getSmartLightFunc(DeviceCache.getInstance().getDevice(deviceId));
    }
}
