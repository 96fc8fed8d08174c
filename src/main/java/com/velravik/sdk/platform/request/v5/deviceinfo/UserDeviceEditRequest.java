/*
 * Builds the "UserDeviceEdit" request: the body carries the device id and the new alias, both
 * stored as given.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Renames a device.
 */
public class UserDeviceEditRequest extends V5BaseRequest {
    public final Body body = new Body();

    public static class Body {
        public String device_id;
        public String alias;
    }

    public UserDeviceEditRequest(int requestId, String deviceId, String alias) {
        super("UserDeviceEdit", requestId);
        body.device_id = deviceId;
        body.alias = alias;
    }

    @Override
    public boolean verifyParameters() {
        // Only the device id is checked, so a null or empty alias still passes.
        return !TextUtils.isEmpty(body.device_id);
    }
}
