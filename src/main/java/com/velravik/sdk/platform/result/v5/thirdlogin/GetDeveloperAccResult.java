/*
 * Exposes the developer-account reply's app id, scope and redirect uri through getters.
 */
package com.velravik.sdk.platform.result.v5.thirdlogin;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.thirdlogin.GetDeveloperAccResponse;

public class GetDeveloperAccResult extends PlatformApiResult<GetDeveloperAccResponse> {
    /**
     * Never null once createBy has run, so each getter reads its field directly. An unset field
     * comes back as null, since all three are strings.
     */
    private GetDeveloperAccResponse.Body body;

    public GetDeveloperAccResult(GetDeveloperAccResponse source) {
        super(source);
    }

    /**
     * A reply without a body reads as one with every field unset.
     */
    @Override
    public void createBy(GetDeveloperAccResponse source) {
        body = source.body != null ? source.body : new GetDeveloperAccResponse.Body();
    }

    public String getAppId() {
        return body.app_id;
    }

    public String getAppScope() {
        return body.app_scope;
    }

    public String getRedirectUri() {
        return body.redirect_uri;
    }
}
