/*
 * Reply to DelDeviceSharerRequest, linked through getRelateRequestClass; it declares no body
 * fields.
 */
package com.velravik.sdk.platform.share;

import com.velravik.sdk.platform.base.BaseResponse;

public class DelDeviceSharerResponse extends BaseResponse {

    @Override
    public Class<DelDeviceSharerRequest> getRelateRequestClass() {
        return DelDeviceSharerRequest.class;
    }
}
