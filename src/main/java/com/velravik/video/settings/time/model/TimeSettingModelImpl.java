/*
 * Backs TimeSettingModel with the SDK. Device lookups read DeviceCache, a camera's clock comes
 * from a device command subscribed on the io scheduler, and the zone list comes from
 * DeviceInfoService.
 */
package com.velravik.video.settings.time.model;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.request.GetTimeRequest;
import com.velravik.sdk.device.service.response.GetTimeResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.v5.deviceinfo.ListTimeZoneResult;
import com.velravik.sdk.platform.service.v5.DeviceInfoService;

import rx.Observable;
import rx.schedulers.Schedulers;

public class TimeSettingModelImpl implements TimeSettingModel {
    @Override
    public Device getCachedDevice(String deviceId) {
        return DeviceCache.getInstance().getDevice(deviceId);
    }

    @Override
    public Observable<GetTimeResponse> getTime(String deviceId) {
        GetTimeRequest request = new GetTimeRequest();
        request.setCh_no(1);
        // The device must be in the cache, because its command info is read while the Observable
        // is being built, before anyone subscribes.
        return Velravik.get().getDeviceSdk().command()
                .getTime(getCachedDevice(deviceId).getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ListTimeZoneResult> listTimeZone() {
        return DeviceInfoService.getDeviceInfoService().listTimeZone(1);
    }
}
