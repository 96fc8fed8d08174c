/*
 * Forwards each call unchanged to the SDK, passing the request id through. The sharer list comes
 * from the share service singleton, and a lock's local users come from the device info service.
 */
package com.velravik.video.smartlock.model;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.result.v5.deviceinfo.ListDevLocalUserResult;
import com.velravik.sdk.platform.service.ShareService;
import com.velravik.sdk.platform.share.ListDeviceSharerResult;

import rx.Observable;

public class LockShareModelImpl implements ILockShareModel {
    @Override
    public Observable<ListDeviceSharerResult> getDeviceSharedUserList(int requestId) {
        return ShareService.getInstance().getDeviceSharedUserList(requestId);
    }

    @Override
    public Observable<ListDevLocalUserResult> listDevLocalUser(int requestId, String deviceId) {
        return Velravik.get().getDeviceInfoService().listDevLocalUser(requestId, deviceId);
    }
}
