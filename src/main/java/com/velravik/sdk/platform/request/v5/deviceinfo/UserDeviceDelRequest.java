/*
 * Builds the "UserDeviceDel" request: the body carries just the device id, and verifyParameters
 * fails when that id is null or empty, so a request without a device does not pass.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Unbinds one of the user's own devices.
 */
public class UserDeviceDelRequest extends V5BaseRequest {
    public final Body body = new Body();

    public static class Body {
        public String device_id;
    }

    public UserDeviceDelRequest(int requestId, String deviceId) {
        super("UserDeviceDel", requestId);
        body.device_id = deviceId;
    }

    @Override
    public boolean verifyParameters() {
        return !TextUtils.isEmpty(body.device_id);
    }
}
