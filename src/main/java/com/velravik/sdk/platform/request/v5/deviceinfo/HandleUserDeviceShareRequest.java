/*
 * Builds the "HandleUserDeviceShare" request. The constructor turns the HandleShareType into its
 * int value and stores it in the body beside the device and message ids. verifyParameters checks
 * the device id and that value.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.constant.v3.message.HandleShareType;

/**
 * Accepts or refuses a device share offered to the user.
 */
public class HandleUserDeviceShareRequest extends V5BaseRequest {
    public final Body body = new Body();

    public static class Body {
        public String device_id;
        /** HandleShareType's value: 1 agree, 2 refuse. */
        public int handle_type;
        public String msg_id;
    }

    public HandleUserDeviceShareRequest(int requestId, String deviceId, HandleShareType handleType,
                                        String messageId) {
        super("HandleUserDeviceShare", requestId);
        body.device_id = deviceId;
        // A null handleType becomes 0, which verifyParameters then rejects, so a missing choice
        // fails the check instead of throwing here.
        body.handle_type = handleType == null ? 0 : handleType.getValue();
        body.msg_id = messageId;
    }

    @Override
    public boolean verifyParameters() {
        return !TextUtils.isEmpty(body.device_id) && body.handle_type != 0;
    }
}
