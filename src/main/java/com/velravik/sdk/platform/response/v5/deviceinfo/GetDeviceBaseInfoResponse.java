/*
 * Holds the reply to GetDeviceBaseInfoRequest as one DeviceBaseInfo object in body, and
 * getRelateRequestClass ties this response type to that request.
 */
package com.velravik.sdk.platform.response.v5.deviceinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import com.velravik.sdk.platform.request.v5.deviceinfo.GetDeviceBaseInfoRequest;

public class GetDeviceBaseInfoResponse extends BaseResponse {
    public DeviceBaseInfo body;

    @Override
    public Class<GetDeviceBaseInfoRequest> getRelateRequestClass() {
        return GetDeviceBaseInfoRequest.class;
    }
}
