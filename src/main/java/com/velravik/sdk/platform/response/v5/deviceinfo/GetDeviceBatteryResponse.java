/*
 * Holds the reply to GetDeviceBatteryRequest as a list of GetDeviceBatteryResult.DeviceBattery
 * entries, borrowing the nested type from the result class instead of declaring one.
 */
package com.velravik.sdk.platform.response.v5.deviceinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.deviceinfo.GetDeviceBatteryRequest;
import com.velravik.sdk.platform.result.v5.deviceinfo.GetDeviceBatteryResult;

import java.util.List;

public class GetDeviceBatteryResponse extends BaseResponse {
    public List<GetDeviceBatteryResult.DeviceBattery> body;

    @Override
    public Class<GetDeviceBatteryRequest> getRelateRequestClass() {
        return GetDeviceBatteryRequest.class;
    }
}
