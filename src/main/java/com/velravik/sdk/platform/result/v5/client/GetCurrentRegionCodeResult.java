/*
 * Keeps the current region code reply unchanged in a public field.
 */
package com.velravik.sdk.platform.result.v5.client;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.client.GetCurrentRegionCodeResponse;

public class GetCurrentRegionCodeResult extends PlatformApiResult<GetCurrentRegionCodeResponse> {
    public GetCurrentRegionCodeResponse response;

    public GetCurrentRegionCodeResult(GetCurrentRegionCodeResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetCurrentRegionCodeResponse source) {
        // No checks: the field is exactly the source passed in, null when it was null, and public
        // so callers read it directly.
        this.response = source;
    }
}
