package com.velravik.video.sharepermission.view;

import com.velravik.sdk.sharepermission.DevSharePermission;

import java.util.List;
import java.util.Map;

public interface ISharePermissionView {

    /** Device id to the permissions its product type supports. */
    void onGetDevPermissionSupportStatusSuccess(Map<String, List<DevSharePermission>> permissionsMap);

    void onGetDevPermissionSupportStatusFailed(String error);
}
