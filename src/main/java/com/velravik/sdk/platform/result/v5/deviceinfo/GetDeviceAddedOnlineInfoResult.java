/*
 * Exposes the added-online-info reply's body as a DeviceAddedOnlineInfoV4.
 */
package com.velravik.sdk.platform.result.v5.deviceinfo;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceAddedOnlineInfoV4;
import com.velravik.sdk.platform.response.v5.deviceinfo.GetDeviceAddedOnlineInfoResponse;

public class GetDeviceAddedOnlineInfoResult extends PlatformApiResult<GetDeviceAddedOnlineInfoResponse> {
    private DeviceAddedOnlineInfoV4 info;

    public GetDeviceAddedOnlineInfoResult(GetDeviceAddedOnlineInfoResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetDeviceAddedOnlineInfoResponse source) {
        // Keeps the reply's own body object, not a copy. A null reply or body gives a new empty
        // DeviceAddedOnlineInfoV4, so getInfo does not return null once this has run.
        info = source == null || source.body == null ? new DeviceAddedOnlineInfoV4() : source.body;
    }

    public DeviceAddedOnlineInfoV4 getInfo() {
        return info;
    }
}
