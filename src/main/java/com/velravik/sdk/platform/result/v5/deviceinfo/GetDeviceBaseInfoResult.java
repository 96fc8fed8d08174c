/*
 * Exposes the base-info reply's body as a DeviceBaseInfo.
 */
package com.velravik.sdk.platform.result.v5.deviceinfo;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import com.velravik.sdk.platform.response.v5.deviceinfo.GetDeviceBaseInfoResponse;

public class GetDeviceBaseInfoResult extends PlatformApiResult<GetDeviceBaseInfoResponse> {
    private DeviceBaseInfo deviceBaseInfo;

    public GetDeviceBaseInfoResult(GetDeviceBaseInfoResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetDeviceBaseInfoResponse source) {
        // A null reply or body is replaced by a new empty DeviceBaseInfo, so callers of
        // getDeviceBaseInfo need no null check. Otherwise the reply's own body object is held.
        deviceBaseInfo = source == null || source.body == null ? new DeviceBaseInfo() : source.body;
    }

    public DeviceBaseInfo getDeviceBaseInfo() {
        return deviceBaseInfo;
    }
}
