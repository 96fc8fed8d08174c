package com.velravik.sdk.platform.share;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Lists the users the current user shares devices with.
 */
public class ListDeviceSharerRequest extends V5BaseRequest {

    public ListDeviceSharerRequest(int requestId) {
        super("ListDeviceSharer", requestId);
    }
}
