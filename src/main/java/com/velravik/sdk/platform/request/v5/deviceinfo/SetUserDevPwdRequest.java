package com.velravik.sdk.platform.request.v5.deviceinfo;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Sets the user's password of a smart lock (the owner's, or the one of the user's share). Allowed
 * when none is set yet, with the current one (oldPassword), or with the account's password
 * (userPassword) when the current one is forgotten.
 */
public class SetUserDevPwdRequest extends V5BaseRequest {
    public final Body body = new Body();

    public static class Body {
        public String device_id;
        public String password;
        public String old_password;
        public String user_password;
    }

    public SetUserDevPwdRequest(int requestId, String deviceId, String password, String oldPassword, String userPassword) {
        super("SetUserDevPwd", requestId);
        body.device_id = deviceId;
        body.password = password;
        body.old_password = oldPassword;
        body.user_password = userPassword;
    }

    @Override
    public boolean verifyParameters() {
        return !TextUtils.isEmpty(body.device_id) && !TextUtils.isEmpty(body.password);
    }
}
