package com.velravik.video.smartlock.model;

import com.velravik.sdk.platform.result.v5.deviceinfo.ListDevLocalUserResult;
import com.velravik.sdk.platform.share.ListDeviceSharerResult;

import rx.Observable;

/**
 * Who can open a lock: the users the owner shares devices with, and the lock's own users.
 */
public interface ILockShareModel {
    /**
     * All users the signed-in user shares devices with, each with the ids of those devices.
     */
    Observable<ListDeviceSharerResult> getDeviceSharedUserList(int requestId);

    Observable<ListDevLocalUserResult> listDevLocalUser(int requestId, String deviceId);
}
