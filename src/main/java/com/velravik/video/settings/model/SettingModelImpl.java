/*
 * Supplies the settings screen with three things: the cached device, the platform's base info for
 * the device, and whether alarm pushes are on, which it reads from global preferences.
 */
package com.velravik.video.settings.model;

import app.VelravikApplication;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import com.velravik.sdk.platform.result.v5.deviceinfo.GetDeviceBaseInfoResult;
import com.velravik.sdk.platform.service.v5.DeviceInfoService;
import com.velravik.video.preference.GlobalPrefs;

import rx.Observable;
import rx.functions.Func1;

public class SettingModelImpl implements SettingModel {
    @Override
    public Observable<Device> getDevice(String deviceId) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        // Observable.empty makes a subscriber get onCompleted with no onNext when the device is
        // not cached.
        return device == null ? Observable.<Device>empty() : Observable.just(device);
    }

    @Override
    public Observable<DeviceBaseInfo> getEnterpriseInfo(String deviceId) {
        return DeviceInfoService.getDeviceInfoService().getDeviceBaseInfo(1, deviceId)
                .map(new Func1<GetDeviceBaseInfoResult, DeviceBaseInfo>() {
                    @Override
                    public DeviceBaseInfo call(GetDeviceBaseInfoResult result) {
                        // Only the base info is passed on, and errors from the service reach the
                        // subscriber unchanged.
                        return result.getDeviceBaseInfo();
                    }
                });
    }

    /**
     * Alarm pushes are off for the ids kept in the close-alarm setting (see
     * SettingPresenterImpl.setAlarm).
     */
    @Override
    public Observable<Boolean> getHasPush(String deviceId) {
        // The setting is a single string; null means no device has pushes closed.
        String closed = GlobalPrefs.getPreferences(VelravikApplication.mContext).getCloseAlarmDeviceId();
        // Emits true when the setting is null, and false whenever the stored string contains the
        // device id anywhere.
        return Observable.just(closed == null || !closed.contains(deviceId));
    }
}
