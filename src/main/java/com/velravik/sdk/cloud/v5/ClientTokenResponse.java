package com.velravik.sdk.cloud.v5;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.cloud.GetClientTokenRequest;

/**
 * The platform's reply with a card-payment client token and the payment customer it belongs to.
 * The app keeps it while the token is unused.
 */
public class ClientTokenResponse extends BaseResponse {
    public Body body;

    @Override
    public Class<GetClientTokenRequest> getRelateRequestClass() {
        return GetClientTokenRequest.class;
    }

    public static class Body {
        public String client_token;
        public String customer_id;
    }

    public String clientToken() {
        return body == null ? null : body.client_token;
    }

    public String customerId() {
        return body == null ? null : body.customer_id;
    }
}
