/*
 * Gives the socket or switch page its cached device, its product configuration and the per-outlet
 * power states. Each value is fetched from the SDK's socket or switch function for the device
 * found in DeviceCache. The socket calls turn NotSupportFuncException into an error Observable.
 * The status calls map the SDK result down to its list of sub-item states, so subscribers see only
 * that list.
 */
package com.velravik.video.socket.model;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.iotdevice.func.base.NotSupportFuncException;
import com.velravik.sdk.iotdevice.func.smartsocket.entity.SocketProductConfig;
import com.velravik.sdk.iotdevice.func.smartsocket.result.ObtainSocketOnOffStatusResult;
import com.velravik.sdk.iotdevice.func.smartswitch.entity.SwitchProductConfig;
import com.velravik.sdk.iotdevice.func.smartswitch.result.ObtainSwitchOnOffStatusResult;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.PowerStatus;
import com.velravik.sdk.platform.entity.device.Device;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * A device that is no socket (switch) gives an Observable that fails with NotSupportFuncException.
 */
public class SocketModelImpl implements SocketModel {
    @Override
    public Observable<Device> getDevice(String deviceId) {
        // A device that is not cached gives an Observable that completes without items, so
        // subscribers get onCompleted but no onNext.
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        return device == null ? Observable.<Device>empty() : Observable.just(device);
    }

    @Override
    public Observable<SocketProductConfig> getSocketProductConfig(String deviceId) {
        try {
            return Velravik.get().getIotDeviceService().getSmartSocketFunc(device(deviceId)).obtainSocketProductConfig(1);
        } catch (NotSupportFuncException e) {
            return Observable.error(e);
        }
    }

    @Override
    public Observable<SwitchProductConfig> getSwitchProductConfig(String deviceId) {
        return Velravik.get().getIotDeviceService().getSmartSwitchFunc(device(deviceId)).obtainSwitchProductConfig(1);
    }

    @Override
    public Observable<List<PowerStatus>> getSocketSubItems(String deviceId) {
        try {
            return Velravik.get().getIotDeviceService().getSmartSocketFunc(device(deviceId)).obtainSocketOnOffStatus(1)
                    .map(new Func1<ObtainSocketOnOffStatusResult, List<PowerStatus>>() {
                        @Override
                        public List<PowerStatus> call(ObtainSocketOnOffStatusResult result) {
                            return result.getSubItemsStatus();
                        }
                    });
        } catch (NotSupportFuncException e) {
            return Observable.error(e);
        }
    }

    @Override
    public Observable<List<PowerStatus>> getSwitchSubItems(String deviceId) {
        return Velravik.get().getIotDeviceService().getSmartSwitchFunc(device(deviceId)).obtainSwitchOnOffStatus(1)
                .map(new Func1<ObtainSwitchOnOffStatusResult, List<PowerStatus>>() {
                    @Override
                    public List<PowerStatus> call(ObtainSwitchOnOffStatusResult result) {
                        return result.getSubItemsStatus();
                    }
                });
    }

    /**
     * Looked up on every call, so a device cached after this model was made is still found. An
     * unknown id yields whatever the cache returns, and that value goes to the SDK as is.
     */
    private static Device device(String deviceId) {
        return DeviceCache.getInstance().getDevice(deviceId);
    }
}
