/*
 * Sends the CheckUserDevPwd command with a device id and the password to check, each carried in
 * the body as given.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Checks the user's password of a smart lock; a wrong one fails.
 */
public class CheckUserDevPwdRequest extends V5BaseRequest {
    public final Body body = new Body();

    public static class Body {
        public String device_id;
        public String password;
    }

    public CheckUserDevPwdRequest(int requestId, String deviceId, String password) {
        super("CheckUserDevPwd", requestId);
        body.device_id = deviceId;
        body.password = password;
    }

    @Override
    public boolean verifyParameters() {
        // Both fields must be non-null and non-empty; an empty password is refused here rather
        // than left for the server to judge.
        return !TextUtils.isEmpty(body.device_id) && !TextUtils.isEmpty(body.password);
    }
}
