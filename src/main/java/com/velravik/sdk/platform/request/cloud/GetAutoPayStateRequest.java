package com.velravik.sdk.platform.request.cloud;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Asks whether the signed-in user buys cloud plans as recurring subscriptions.
 */
public class GetAutoPayStateRequest extends V5BaseRequest {

    public GetAutoPayStateRequest(int seq) {
        super("GetAutoPayState", seq);
    }
}
