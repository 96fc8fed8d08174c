/*
 * Builds the "SetDeviceTimeInfo" request: the constructor copies the device id, the time zone id
 * and the daylight-saving flag into the body as given.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Sets a device's time zone; state is the daylight-saving switch (1 on, 0 off).
 */
public class SetDeviceTimeInfoRequest extends V5BaseRequest {
    public final Body body = new Body();

    public static class Body {
        public String device_id;
        public String timezone_id;
        public int state;
    }

    public SetDeviceTimeInfoRequest(int requestId, String deviceId, String timezoneId, int state) {
        super("SetDeviceTimeInfo", requestId);
        body.device_id = deviceId;
        body.timezone_id = timezoneId;
        body.state = state;
    }

    @Override
    public boolean verifyParameters() {
        // Only the device id is checked, so an empty timezone_id or a state other than 0 or 1
        // still passes.
        return !TextUtils.isEmpty(body.device_id);
    }
}
