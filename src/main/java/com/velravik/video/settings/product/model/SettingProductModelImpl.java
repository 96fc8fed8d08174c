/*
 * Gets the device from DeviceCache and its base info from DeviceInfoService, the same two lookups
 * SettingModelImpl makes.
 */
package com.velravik.video.settings.product.model;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import com.velravik.sdk.platform.result.v5.deviceinfo.GetDeviceBaseInfoResult;
import com.velravik.sdk.platform.service.v5.DeviceInfoService;

import rx.Observable;
import rx.functions.Func1;

public class SettingProductModelImpl implements SettingProductModel {
    /**
     * The cached device; completes empty when it is not cached.
     */
    @Override
    public Observable<Device> getDevice(String deviceId) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        return device == null ? Observable.<Device>empty() : Observable.just(device);
    }

    @Override
    public Observable<DeviceBaseInfo> getDeviceBaseInfo(String deviceId) {
        // The service's result is reduced to the base info; errors pass through map unchanged.
        return DeviceInfoService.getDeviceInfoService().getDeviceBaseInfo(1, deviceId)
                .map(new Func1<GetDeviceBaseInfoResult, DeviceBaseInfo>() {
                    @Override
                    public DeviceBaseInfo call(GetDeviceBaseInfoResult result) {
                        return result.getDeviceBaseInfo();
                    }
                });
    }
}
