/*
 * Builds the UnbindThirdAccount call, passing the command name and request id through the base
 * request.
 */
package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.entity.v5.AccountType;

/**
 * Removes a third-party login from the signed-in user.
 */
public class UnbindThirdAccountRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public int account_type;
    }

    public UnbindThirdAccountRequest(int requestId, AccountType accountType) {
        super("UnbindThirdAccount", requestId);
        // Only the numeric type taken from AccountType goes into the body; a null accountType
        // throws here.
        body.account_type = accountType.getType();
    }
}
