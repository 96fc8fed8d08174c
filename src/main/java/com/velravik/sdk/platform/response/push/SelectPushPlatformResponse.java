/*
 * Holds the reply to SelectPushPlatformRequest; its body has a plain int array, so callers map
 * each value to PushPlatform themselves.
 */
package com.velravik.sdk.platform.response.push;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.push.SelectPushPlatformRequest;

public class SelectPushPlatformResponse extends BaseResponse {
    public Body body;

    @Override
    public Class<SelectPushPlatformRequest> getRelateRequestClass() {
        return SelectPushPlatformRequest.class;
    }

    public static class Body {
        /** PushPlatform values, in the platform's order of preference. */
        public int[] platforms;
    }
}
