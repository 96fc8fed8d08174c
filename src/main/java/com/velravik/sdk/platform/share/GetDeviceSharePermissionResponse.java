package com.velravik.sdk.platform.share;

import com.velravik.sdk.platform.base.BaseResponse;

public class GetDeviceSharePermissionResponse extends BaseResponse {
    public Body body;

    @Override
    public Class<GetDeviceSharePermissionRequest> getRelateRequestClass() {
        return GetDeviceSharePermissionRequest.class;
    }

    public static class Body {
        /** The account of the user the device is shared with. */
        public String user_account;
        /** The share's permissions, as DevSharePermission.convertToJsonStr writes them. */
        public String permission;
    }
}
