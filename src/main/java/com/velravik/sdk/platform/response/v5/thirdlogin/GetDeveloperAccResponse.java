/*
 * Holds the reply to GetDeveloperAccRequest in a nested Body of three strings: an app id, an app
 * scope and a redirect URI.
 */
package com.velravik.sdk.platform.response.v5.thirdlogin;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.thirdlogin.GetDeveloperAccRequest;

public class GetDeveloperAccResponse extends BaseResponse {
    public Body body;

    public static class Body {
        public String app_id;
        public String app_scope;
        public String redirect_uri;
    }

    @Override
    public Class<GetDeveloperAccRequest> getRelateRequestClass() {
        return GetDeveloperAccRequest.class;
    }
}
