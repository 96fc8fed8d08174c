/*
 * Holds the reply to GetLiveVIPPurchasePageURLRequest, whose body carries one string, url, the
 * address of the purchase page.
 */
package com.velravik.sdk.platform.response.cloud;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.cloud.GetLiveVIPPurchasePageURLRequest;

public class GetLiveVIPPurchasePageURLResponse extends BaseResponse {
    public Body body;

    @Override
    public Class<GetLiveVIPPurchasePageURLRequest> getRelateRequestClass() {
        return GetLiveVIPPurchasePageURLRequest.class;
    }

    public static class Body {
        public String url;
    }
}
