/*
 * Carries no body, and its only member returns UserSetLikeNameRequest.class to pair it with that
 * request.
 */
package com.velravik.sdk.platform.response.v5.userinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.userinfo.UserSetLikeNameRequest;

public class UserSetLikeNameResponse extends BaseResponse {
    @Override
    public Class<UserSetLikeNameRequest> getRelateRequestClass() {
        return UserSetLikeNameRequest.class;
    }
}
