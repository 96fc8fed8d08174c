package com.velravik.sdk.platform.share;

import com.velravik.sdk.platform.base.BaseResponse;

import java.util.List;

/**
 * One entry per share entry of the request; code 0 means that entry was carried out.
 */
public class UserDeviceShareResponse extends BaseResponse {
    public List<Body> body;

    @Override
    public Class<UserDeviceShareRequest> getRelateRequestClass() {
        return UserDeviceShareRequest.class;
    }

    public static class Body {
        public String device_id;
        public String user_name;
        public int action;
        public int code;
    }
}
