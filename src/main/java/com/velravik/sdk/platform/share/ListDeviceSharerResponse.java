package com.velravik.sdk.platform.share;

import com.velravik.sdk.platform.base.BaseResponse;

import java.util.List;

/**
 * One entry per user the current user shares devices with.
 */
public class ListDeviceSharerResponse extends BaseResponse {
    public List<ListDeviceSharerResult.DeviceSharedUserInfo> body;

    @Override
    public Class<ListDeviceSharerRequest> getRelateRequestClass() {
        return ListDeviceSharerRequest.class;
    }
}
