/*
 * Fetches a camera's network settings: it looks up the device in DeviceCache and sends the SDK's
 * net-info command on channel 1.
 */
package com.velravik.video.settings.lan.model;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.request.GetNetInfoRequest;
import com.velravik.sdk.device.service.response.GetNetInfoResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;

import rx.Observable;

public class LanModelImpl implements LanModel {
    @Override
    public Observable<GetNetInfoResponse> getNetInfo(String deviceId) {
        GetNetInfoRequest request = new GetNetInfoRequest();
        request.setCh_no(1);
        // No scheduler is set here, so the subscriber decides the threads.
        return Velravik.get().getDeviceSdk().command()
                .getNetInfo(getCachedDevice(deviceId).getCmdDeviceInfo(), request);
    }

    @Override
    public Device getCachedDevice(String deviceId) {
        return DeviceCache.getInstance().getDevice(deviceId);
    }
}
