package com.velravik.sdk.platform.entity.v5;

import java.util.List;

/**
 * A user the current user shares devices with, and the ids of those devices. The fields carry the
 * wire names, so a reply body reads straight into it.
 */
public class DeviceSharedUserInfo {
    public String user_id;
    public String user_account;
    public String user_alias;
    public String head_icon_url;
    public List<String> device_ids;

    public String getUserId() {
        return user_id;
    }

    public String getUserAccount() {
        return user_account;
    }

    public String getUserAlias() {
        return user_alias;
    }

    public String getHeadIconUrl() {
        return head_icon_url;
    }

    public List<String> getDeviceIdList() {
        return device_ids;
    }
}
