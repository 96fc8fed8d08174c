/*
 * Holds the reply to GetDeviceTimeInfoRequest as a single GetDeviceTimeInfoResult.DeviceTimeInfo
 * object, reusing the result class's nested type, and getRelateRequestClass names the request.
 */
package com.velravik.sdk.platform.response.v5.deviceinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.deviceinfo.GetDeviceTimeInfoRequest;
import com.velravik.sdk.platform.result.v5.deviceinfo.GetDeviceTimeInfoResult;

public class GetDeviceTimeInfoResponse extends BaseResponse {
    public GetDeviceTimeInfoResult.DeviceTimeInfo body;

    @Override
    public Class<GetDeviceTimeInfoRequest> getRelateRequestClass() {
        return GetDeviceTimeInfoRequest.class;
    }
}
