package com.velravik.sdk.platform.request.cloud;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Asks for a card-payment client token for the signed-in user.
 */
public class GetClientTokenRequest extends V5BaseRequest {

    public GetClientTokenRequest(int seq) {
        super("GetBraintreeClientToken", seq);
    }
}
