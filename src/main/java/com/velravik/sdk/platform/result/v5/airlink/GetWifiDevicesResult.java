/*
 * Collects the ids of the devices found in the target Wi-Fi into a list owned by this result.
 */
package com.velravik.sdk.platform.result.v5.airlink;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.airlink.GetDevicesInTargetWifiResponse;

import java.util.ArrayList;
import java.util.List;

public class GetWifiDevicesResult extends PlatformApiResult<GetDevicesInTargetWifiResponse> {
    private List<String> deviceIdsInWifi;

    public GetWifiDevicesResult(GetDevicesInTargetWifiResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetDevicesInTargetWifiResponse source) {
        // Assigned first, so the getter gives an empty list when the reply, its body or its id
        // list is null; addAll copies, so the reply's list is not shared.
        deviceIdsInWifi = new ArrayList<>();
        if (source != null && source.body != null && source.body.device_ids != null) {
            deviceIdsInWifi.addAll(source.body.device_ids);
        }
    }

    /** The ids of the devices that joined the Wi-Fi with the check code. */
    public List<String> getDeviceIdsInWifi() {
        return deviceIdsInWifi;
    }
}
