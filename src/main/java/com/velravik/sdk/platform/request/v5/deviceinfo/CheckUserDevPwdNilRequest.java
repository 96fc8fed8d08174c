package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

/**
 * Whether the user still has to set a password for each of the given locks.
 */
public class CheckUserDevPwdNilRequest extends V5BaseRequest {
    public final Body body = new Body();

    public static class Body {
        public List<String> device_ids;
    }

    public CheckUserDevPwdNilRequest(int requestId, List<String> deviceIds) {
        super("CheckUserDevPwdNil", requestId);
        body.device_ids = deviceIds;
    }

    @Override
    public boolean verifyParameters() {
        return body.device_ids != null && !body.device_ids.isEmpty();
    }
}
