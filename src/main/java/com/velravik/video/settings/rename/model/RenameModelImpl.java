package com.velravik.video.settings.rename.model;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;

import rx.Observable;

public class RenameModelImpl implements RenameModel {
    /**
     * The cached device; completes empty when it is not cached.
     */
    @Override
    public Observable<Device> getDevice(String deviceId) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        return device == null ? Observable.<Device>empty() : Observable.just(device);
    }
}
