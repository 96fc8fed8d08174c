package com.velravik.video.sharedevice.view;

import com.velravik.sdk.sharepermission.DevSharePermission;

import java.util.List;

public interface ShareDevicePermissionViewInterface {

    /** One permission list per device, in the order of the devices asked for. */
    void onGetDevicesPermissionSuccess(List<List<DevSharePermission>> devSharePermissions);

    void onGetDevicesPermissionFailed();
}
