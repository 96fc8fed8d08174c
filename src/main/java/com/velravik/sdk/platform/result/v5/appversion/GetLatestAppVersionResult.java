/*
 * Keeps the body of the latest app version reply, the release details, for getLatest.
 */
package com.velravik.sdk.platform.result.v5.appversion;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.appversion.GetLatestAppVersionResponse;

public class GetLatestAppVersionResult extends PlatformApiResult<GetLatestAppVersionResponse> {

    private GetLatestAppVersionResponse.Body latest;

    public GetLatestAppVersionResult(GetLatestAppVersionResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetLatestAppVersionResponse source) {
        // Both a null reply and a reply without a body give null, so getLatest needs only one null
        // check.
        latest = source == null ? null : source.body;
    }

    /**
     * Null when the app has no release yet.
     */
    public GetLatestAppVersionResponse.Body getLatest() {
        return latest;
    }
}
