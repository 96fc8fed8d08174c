package com.velravik.sdk.platform.request.v5.deviceinfo;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.sharepermission.DevSharePermission;

import java.util.List;

/**
 * Shares a smart lock with another user together with an unlock password (action 1), or takes
 * the share back (action 2).
 */
public class UserDevShareWithPwdRequest extends V5BaseRequest {
    public final Body body = new Body();

    public static class Body {
        public String device_id;
        public String password;
        public String user_name;
        public int action;
        /** The permissions as the JSON array string of DevSharePermission; null for the default. */
        public String permission;
    }

    public UserDevShareWithPwdRequest(int requestId, String deviceId, String password, String userName, int action, List<DevSharePermission> permissions) {
        super("UserDevShareWithPwd", requestId);
        body.device_id = deviceId;
        body.password = password;
        body.user_name = userName;
        body.action = action;
        body.permission = permissions == null ? null : DevSharePermission.convertToJsonStr(permissions);
    }

    @Override
    public boolean verifyParameters() {
        return !TextUtils.isEmpty(body.device_id)
                && !TextUtils.isEmpty(body.user_name);
    }
}
