/*
 * Holds the reply to GetDeviceAddedOnlineInfoRequest as a single DeviceAddedOnlineInfoV4 object in
 * body, with getRelateRequestClass naming the request type it answers.
 */
package com.velravik.sdk.platform.response.v5.deviceinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceAddedOnlineInfoV4;
import com.velravik.sdk.platform.request.v5.deviceinfo.GetDeviceAddedOnlineInfoRequest;

public class GetDeviceAddedOnlineInfoResponse extends BaseResponse {
    public DeviceAddedOnlineInfoV4 body;

    @Override
    public Class<GetDeviceAddedOnlineInfoRequest> getRelateRequestClass() {
        return GetDeviceAddedOnlineInfoRequest.class;
    }
}
