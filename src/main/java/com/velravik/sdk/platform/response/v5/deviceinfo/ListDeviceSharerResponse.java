/*
 * Holds the reply to ListDeviceSharerRequest as a list of DeviceSharedUserInfo entities in body,
 * and getRelateRequestClass returns that request's class to pair the two.
 */
package com.velravik.sdk.platform.response.v5.deviceinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.entity.v5.DeviceSharedUserInfo;
import com.velravik.sdk.platform.request.v5.deviceinfo.ListDeviceSharerRequest;

import java.util.List;

public class ListDeviceSharerResponse extends BaseResponse {
    public List<DeviceSharedUserInfo> body;

    @Override
    public Class<ListDeviceSharerRequest> getRelateRequestClass() {
        return ListDeviceSharerRequest.class;
    }
}
