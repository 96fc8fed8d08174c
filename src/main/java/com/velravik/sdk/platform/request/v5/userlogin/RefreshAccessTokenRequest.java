package com.velravik.sdk.platform.request.v5.userlogin;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Trades the token of the query for a new one; the old token stops working.
 */
public class RefreshAccessTokenRequest extends V5BaseRequest {
    public RefreshAccessTokenRequest(int requestId) {
        super("RefreshAccessToken", requestId);
    }
}
