package com.velravik.video.sharedevice.view;

import com.velravik.sdk.sharepermission.DevSharePermission;

import java.util.List;

public interface SharedPermissionModifyViewInterface {

    /** The account the device is shared with and every permission its type offers, switched as the share has them. */
    void onLoadPermissions(String account, List<DevSharePermission> permissions);

    void onLoadPermissionsFailed(String error);

    void onSavePermissions(boolean success, String error);
}
