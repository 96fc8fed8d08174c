package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

/**
 * Lists which of the given third-party login types the signed-in user has bound.
 */
public class UserHasThirdAccountRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public List<Integer> account_types;
    }

    public UserHasThirdAccountRequest(int requestId, List<Integer> accountTypes) {
        super("UserHasThirdAccount", requestId);
        body.account_types = accountTypes;
    }
}
