/*
 * Builds the "BindThirdAccount" request: the constructor turns the AccountType into its int type
 * and stores the developer token and the channel id in the body.
 */
package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.entity.v5.AccountType;

/**
 * Binds a third-party login to the signed-in user.
 */
public class BindThirdAccountRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public int account_type;
        public String deve_token;
        public int channel_id;
    }

    public BindThirdAccountRequest(int requestId, AccountType accountType, String developerToken,
            int channelId) {
        super("BindThirdAccount", requestId);
        // accountType must not be null, because getType() is called on it here.
        body.account_type = accountType.getType();
        body.deve_token = developerToken;
        body.channel_id = channelId;
    }
}
