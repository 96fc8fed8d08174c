/*
 * Sends the UserDeviceAdd command with a device id and an alias; only the id is checked, so a null
 * or empty alias still passes verifyParameters().
 */
package com.velravik.sdk.platform.request.v5.device;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Binds a device to the user under an alias.
 */
public class AddDeviceRequest extends V5BaseRequest {
    public final Body body = new Body();

    public static class Body {
        public String device_id;
        public String alias;
    }

    public AddDeviceRequest(int requestId, String deviceId, String alias) {
        super("UserDeviceAdd", requestId);
        body.device_id = deviceId;
        body.alias = alias;
    }

    @Override
    public boolean verifyParameters() {
        // TextUtils.isEmpty treats null and an empty string alike.
        return !TextUtils.isEmpty(body.device_id);
    }
}
