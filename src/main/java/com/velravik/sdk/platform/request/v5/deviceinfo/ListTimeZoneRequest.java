package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * The time zones a device can be set to.
 */
public class ListTimeZoneRequest extends V5BaseRequest {
    public final Body body = new Body();

    public static class Body {
    }

    public ListTimeZoneRequest(int requestId) {
        super("ListTimeZone", requestId);
    }
}
