package com.velravik.sdk.platform.request.v5.userinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

/**
 * Looks up the public profiles of several accounts; unknown names are left out of the reply.
 */
public class UserInfosRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public List<String> user_names;
    }

    public UserInfosRequest(int requestId, List<String> userNames) {
        super("UserInfos", requestId);
        body.user_names = userNames;
    }
}
