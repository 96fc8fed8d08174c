/*
 * Keeps the address of the live VIP purchase page from the reply, or null.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.cloud.GetLiveVIPPurchasePageURLResponse;

public class GetLiveVIPPurchasePageURLResult extends PlatformApiResult<GetLiveVIPPurchasePageURLResponse> {
    private String url;

    public GetLiveVIPPurchasePageURLResult(GetLiveVIPPurchasePageURLResponse source) {
        super(source);
    }

    /**
     * An empty address counts as none.
     */
    @Override
    public void createBy(GetLiveVIPPurchasePageURLResponse source) {
        // Each check guards the next; when any fails, url keeps its default null, so callers need
        // to test only for null.
        if (source != null && source.body != null && source.body.url != null && !source.body.url.isEmpty()) {
            url = source.body.url;
        }
    }

    public String getUrl() {
        return url;
    }
}
