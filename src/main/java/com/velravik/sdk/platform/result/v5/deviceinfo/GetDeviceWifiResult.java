/*
 * Holds the wifi reply unchanged. getResponse hands back the exact object given to createBy, null
 * when the reply was null, so callers read its fields directly.
 */
package com.velravik.sdk.platform.result.v5.deviceinfo;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.deviceinfo.GetDeviceWifiPassResponse;

public class GetDeviceWifiResult extends PlatformApiResult<GetDeviceWifiPassResponse> {
    private GetDeviceWifiPassResponse response;

    public GetDeviceWifiResult(GetDeviceWifiPassResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetDeviceWifiPassResponse source) {
        this.response = source;
    }

    public GetDeviceWifiPassResponse getResponse() {
        return response;
    }
}
