package com.velravik.video.mainpage.main.model;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.user.UserInfo;

import java.util.List;

import rx.Observable;

/**
 * The user's devices (cached or from the platform) and a user's info.
 */
public interface MainModel {
    Observable<List<Device>> getDevices(boolean requestFromRemote);

    Observable<UserInfo> getUserInfo(String accountName);
}
