package com.velravik.sdk.platform.share;

import com.velravik.sdk.platform.base.PlatformApiResult;

import java.util.List;

/**
 * The users the current user shares devices with, each with the ids of the devices shared.
 */
public class ListDeviceSharerResult extends PlatformApiResult<ListDeviceSharerResponse> {
    private List<DeviceSharedUserInfo> userInfos;

    public ListDeviceSharerResult(ListDeviceSharerResponse source) {
        super(source);
    }

    @Override
    public void createBy(ListDeviceSharerResponse source) {
        userInfos = source == null ? null : source.body;
    }

    /** Null when the reply carried no list. */
    public List<DeviceSharedUserInfo> getUserInfos() {
        return userInfos;
    }

    public static class DeviceSharedUserInfo extends com.velravik.sdk.platform.entity.v5.DeviceSharedUserInfo {
    }
}
