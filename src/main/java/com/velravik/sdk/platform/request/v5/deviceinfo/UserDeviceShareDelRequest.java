/*
 * Builds the "UserDeviceShareDel" request: the body carries the id of the shared device, and
 * verifyParameters rejects it when that id is null or empty.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Drops a device another user shares with this one from the list.
 */
public class UserDeviceShareDelRequest extends V5BaseRequest {
    public final Body body = new Body();

    public static class Body {
        public String device_id;
    }

    public UserDeviceShareDelRequest(int requestId, String deviceId) {
        super("UserDeviceShareDel", requestId);
        // The id is stored as given, without trimming or other changes.
        body.device_id = deviceId;
    }

    @Override
    public boolean verifyParameters() {
        return !TextUtils.isEmpty(body.device_id);
    }
}
