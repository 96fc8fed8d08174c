package com.velravik.sdk.platform.share;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Asks what the share of one of the current user's devices with one user gives.
 */
public class GetDeviceSharePermissionRequest extends V5BaseRequest {

    public static class Body {
        public String device_id;
        public String user_id;
    }

    public Body body = new Body();

    public GetDeviceSharePermissionRequest(int requestId, String deviceId, String userId) {
        super("GetDeviceSharePermission", requestId);
        body.device_id = deviceId;
        body.user_id = userId;
    }

    @Override
    public boolean verifyParameters() {
        return !TextUtils.isEmpty(body.device_id) && !TextUtils.isEmpty(body.user_id);
    }
}
