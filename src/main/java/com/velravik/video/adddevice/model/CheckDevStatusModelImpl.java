/*
 * Asks the platform device-info service about one device id and hands on only the info part of the
 * reply.
 */
package com.velravik.video.adddevice.model;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceAddedOnlineInfoV4;
import com.velravik.sdk.platform.result.v5.deviceinfo.GetDeviceAddedOnlineInfoResult;

import rx.Observable;
import rx.functions.Func1;

public class CheckDevStatusModelImpl implements ICheckDevStatusModel {
    /**
     * Every call uses this same request id.
     */
    private static final int REQUEST_ID = 1;

    @Override
    public Observable<DeviceAddedOnlineInfoV4> checkDeviceState(String deviceId) {
        return Velravik.get().getPlatformDeviceInfoService()
                .getDeviceAddedOnlineInfo(REQUEST_ID, deviceId)
                .map(new Func1<GetDeviceAddedOnlineInfoResult, DeviceAddedOnlineInfoV4>() {
                    @Override
                    public DeviceAddedOnlineInfoV4 call(GetDeviceAddedOnlineInfoResult result) {
                        // Drops the result wrapper so callers work with the info object alone.
                        return result.getInfo();
                    }
                });
    }
}
