package com.velravik.sdk.platform.share;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.sharepermission.DevSharePermission;

import java.util.List;

/**
 * The permissions one share gives, and the account it gives them to.
 */
public class GetDeviceSharePermissionResult extends PlatformApiResult<GetDeviceSharePermissionResponse> {
    private String userAccount;
    private List<DevSharePermission> permissions;

    public GetDeviceSharePermissionResult(GetDeviceSharePermissionResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetDeviceSharePermissionResponse source) {
        GetDeviceSharePermissionResponse.Body body = source == null ? null : source.body;
        userAccount = body == null ? null : body.user_account;
        permissions = DevSharePermission.parseJsonStr(body == null ? null : body.permission);
    }

    public String getUserAccount() {
        return userAccount;
    }

    /** Never null; empty for a share that lists no permission. */
    public List<DevSharePermission> getPermissions() {
        return permissions;
    }
}
