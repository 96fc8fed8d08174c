package com.velravik.sdk.platform.response.v5.deviceinfo;

import com.velravik.sdk.platform.base.BaseResponse;

import java.util.List;

/**
 * The time zones a device can be set to.
 */
public class ListTimeZoneResponse extends BaseResponse {
    public List<Body> body;

    public static class Body {
        public String timezone_id;
        public String timezone_name;
        /** Seconds east of UTC. */
        public int timezone_offset;
    }
}
