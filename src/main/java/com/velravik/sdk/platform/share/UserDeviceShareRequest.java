package com.velravik.sdk.platform.share;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

/**
 * Shares devices with users, or stops sharing them: one entry per device and user.
 */
public class UserDeviceShareRequest extends V5BaseRequest {

    public static class Share {
        /** 1 shares the device, 2 stops sharing it. */
        public int action;
        public String device_id;
        /** The account of the user the device is shared with. */
        public String user_name;
        /** The permissions given, as DevSharePermission.convertToJsonStr writes them; null for none. */
        public String permission;
    }

    public static class Body {
        public List<Share> shares;
    }

    public Body body = new Body();

    public UserDeviceShareRequest(int requestId, List<Share> shares) {
        super("UserDeviceShare", requestId);
        body.shares = shares;
    }

    /** An empty list is sent as it is; only a missing one is refused. */
    @Override
    public boolean verifyParameters() {
        return body.shares != null;
    }
}
