/*
 * Reads the new access token out of the reply to a token refresh.
 */
package com.velravik.sdk.platform.result.v5.userlogin;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.userlogin.RefreshAccessTokenResponse;

public class RefreshAccessTokenResult extends PlatformApiResult<RefreshAccessTokenResponse> {
    /**
     * Set by createBy and never null after it, so getAccessToken needs no null check.
     */
    private RefreshAccessTokenResponse.Body body;

    public RefreshAccessTokenResult(RefreshAccessTokenResponse source) {
        super(source);
    }

    /**
     * A reply without a body reads as one with every field unset.
     */
    @Override
    public void createBy(RefreshAccessTokenResponse source) {
        body = source.body != null ? source.body : new RefreshAccessTokenResponse.Body();
    }

    /**
     * Returns access_token as a string; nothing here checks whether it is empty.
     */
    public String getAccessToken() {
        return body.access_token;
    }
}
