/*
 * Gathers the shared-user entries of the reply into a list of its own for getSharedUserInfos.
 */
package com.velravik.sdk.platform.result.v5.deviceinfo;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.v5.DeviceSharedUserInfo;
import com.velravik.sdk.platform.response.v5.deviceinfo.ListDeviceSharerResponse;

import java.util.ArrayList;
import java.util.List;

public class ListDeviceSharerResult extends PlatformApiResult<ListDeviceSharerResponse> {
    private List<DeviceSharedUserInfo> sharedUserInfos;

    public ListDeviceSharerResult(ListDeviceSharerResponse source) {
        super(source);
    }

    @Override
    public void createBy(ListDeviceSharerResponse source) {
        // Built fresh and filled with addAll, so the result holds its own list. Editing it leaves
        // the reply's body untouched, and a null reply or body yields an empty list rather than
        // null.
        sharedUserInfos = new ArrayList<>();
        if (source != null && source.body != null) {
            sharedUserInfos.addAll(source.body);
        }
    }

    /** The users the signed-in user shares devices with; empty when there are none. */
    public List<DeviceSharedUserInfo> getSharedUserInfos() {
        return sharedUserInfos;
    }
}
