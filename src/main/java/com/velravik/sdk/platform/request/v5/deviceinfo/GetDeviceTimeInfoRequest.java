/*
 * Builds the "GetDeviceTimeInfo" request for one device: the constructor stores the device id in
 * the body, and verifyParameters checks only that id.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * The time zone a device keeps and its current time.
 */
public class GetDeviceTimeInfoRequest extends V5BaseRequest {
    public final Body body = new Body();

    public static class Body {
        public String device_id;
    }

    public GetDeviceTimeInfoRequest(int requestId, String deviceId) {
        super("GetDeviceTimeInfo", requestId);
        body.device_id = deviceId;
    }

    @Override
    public boolean verifyParameters() {
        // Null and "" both fail, since TextUtils.isEmpty treats them alike.
        return !TextUtils.isEmpty(body.device_id);
    }
}
