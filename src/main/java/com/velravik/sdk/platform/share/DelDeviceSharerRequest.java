/*
 * Carries one user name to the DelDeviceSharer call; verifyParameters returns false when that name
 * is null or empty.
 */
package com.velravik.sdk.platform.share;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Stops sharing every device of the current user with one user.
 */
public class DelDeviceSharerRequest extends V5BaseRequest {

    public static class Body {
        public String user_name;
    }

    public Body body = new Body();

    public DelDeviceSharerRequest(int requestId, String userName) {
        // The call name comes first, with the caller's requestId passed through unchanged.
        super("DelDeviceSharer", requestId);
        body.user_name = userName;
    }

    @Override
    public boolean verifyParameters() {
        return !TextUtils.isEmpty(body.user_name);
    }
}
