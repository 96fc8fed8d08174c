/*
 * Looks devices up in DeviceCache and reads alarm settings through the device command interface,
 * subscribing on the io scheduler. Observing on the main thread is left to the caller.
 */
package com.velravik.video.settings.security.model;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.request.GetAlarmRequest;
import com.velravik.sdk.device.service.response.GetAlarmResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;

import rx.Observable;
import rx.schedulers.Schedulers;

public class SettingSecurityModelImpl implements SettingSecurityModel {
    @Override
    public Device getCacheDevice(String deviceId) {
        return DeviceCache.getInstance().getDevice(deviceId);
    }

    @Override
    public Observable<GetAlarmResponse> getAlarm(String deviceId, int chanNo) {
        // The device is looked up through getCacheDevice with no null check, so it must be cached.
        // The lookup happens when getAlarm is called, not when the Observable is subscribed.
        GetAlarmRequest request = new GetAlarmRequest();
        request.setCh_no(chanNo);
        return Velravik.get().getDeviceSdk().command()
                .getAlarm(getCacheDevice(deviceId).getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.io());
    }
}
