package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.entity.v5.AccountType;

/**
 * Asks for the app's developer registration with a third-party login platform.
 */
public class GetDeveloperAccRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public int account_type;
    }

    public GetDeveloperAccRequest(int requestId, AccountType accountType) {
        super("GetDeveloperAcc", requestId);
        body.account_type = accountType.getType();
    }
}
