package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * The users the user shares devices with, each with the devices shared.
 */
public class ListDeviceSharerRequest extends V5BaseRequest {
    public ListDeviceSharerRequest(int requestId) {
        super("ListDeviceSharer", requestId);
    }
}
