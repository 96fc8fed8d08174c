package com.velravik.video.sharedevice.view;

import com.velravik.video.sharedevice.model.SimpleDeviceInfo;

import java.util.List;

public interface SelectNotSharedDevicesViewInterface {

    void onShowDevices(List<SimpleDeviceInfo> devices);

    /** True when at least one device was shared. */
    void onShareDevicesResult(boolean hasSuccess);

    void onShareDevicesException(Throwable throwable);
}
