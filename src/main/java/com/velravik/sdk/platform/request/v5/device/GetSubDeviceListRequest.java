/*
 * Sends the UserSubDeviceList command with the hub's id in the body's device_id field;
 * verifyParameters() rejects a null or empty id.
 */
package com.velravik.sdk.platform.request.v5.device;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * The devices that hang on one hub.
 */
public class GetSubDeviceListRequest extends V5BaseRequest {
    public final Body body = new Body();

    public static class Body {
        public String device_id;
    }

    public GetSubDeviceListRequest(int requestId, String hubDeviceId) {
        super("UserSubDeviceList", requestId);
        // The hub id goes into device_id, the field name the body uses.
        body.device_id = hubDeviceId;
    }

    @Override
    public boolean verifyParameters() {
        return !TextUtils.isEmpty(body.device_id);
    }
}
