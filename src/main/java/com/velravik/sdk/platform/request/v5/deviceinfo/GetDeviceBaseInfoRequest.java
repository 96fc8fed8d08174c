/*
 * Sends the GetDeviceBaseInfo command for one device id; the body reference is final, but its
 * device_id field stays public and can be changed before sending.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * The maker and model of a device.
 */
public class GetDeviceBaseInfoRequest extends V5BaseRequest {
    public final Body body = new Body();

    public static class Body {
        public String device_id;
    }

    public GetDeviceBaseInfoRequest(int requestId, String deviceId) {
        super("GetDeviceBaseInfo", requestId);
        body.device_id = deviceId;
    }

    @Override
    public boolean verifyParameters() {
        // Rejects a null or empty device id.
        return !TextUtils.isEmpty(body.device_id);
    }
}
