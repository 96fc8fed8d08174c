/*
 * Builds the UserSetLikeName call: the base request takes the command name and id, and the body
 * carries the nickname in like_name.
 */
package com.velravik.sdk.platform.request.v5.userinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Sets the signed-in user's nickname (alias).
 */
public class UserSetLikeNameRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public String like_name;
    }

    public UserSetLikeNameRequest(int requestId, String likeName) {
        super("UserSetLikeName", requestId);
        body.like_name = likeName;
    }
}
