/*
 * Answers UserChangeBindAccCheckRequest with no body field, and getRelateRequestClass is its only
 * member, returning that request's class.
 */
package com.velravik.sdk.platform.response.v5.thirdlogin;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.thirdlogin.UserChangeBindAccCheckRequest;

public class UserChangeBindAccCheckResponse extends BaseResponse {
    @Override
    public Class<UserChangeBindAccCheckRequest> getRelateRequestClass() {
        return UserChangeBindAccCheckRequest.class;
    }
}
