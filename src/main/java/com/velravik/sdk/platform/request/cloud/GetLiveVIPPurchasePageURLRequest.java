package com.velravik.sdk.platform.request.cloud;

import com.velravik.sdk.platform.base.V3BaseRequest;

/**
 * Asks for the address of the live-VIP purchase page.
 */
public class GetLiveVIPPurchasePageURLRequest extends V3BaseRequest {

    public GetLiveVIPPurchasePageURLRequest(int seq) {
        super("GetLiveVIPPurchasePageURL", seq);
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }
}
