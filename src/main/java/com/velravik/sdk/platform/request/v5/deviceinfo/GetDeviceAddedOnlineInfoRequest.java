/*
 * Sends the GetDeviceAddedOnlineInfo command for one device id, which verifyParameters() requires
 * to be non-empty.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Whether a device id exists, is added and is online.
 */
public class GetDeviceAddedOnlineInfoRequest extends V5BaseRequest {
    public final Body body = new Body();

    public static class Body {
        public String device_id;
    }

    public GetDeviceAddedOnlineInfoRequest(int requestId, String deviceId) {
        super("GetDeviceAddedOnlineInfo", requestId);
        body.device_id = deviceId;
    }

    @Override
    public boolean verifyParameters() {
        // Null and empty ids both fail, since TextUtils.isEmpty covers both cases.
        return !TextUtils.isEmpty(body.device_id);
    }
}
