/*
 * Carries no body of its own and only ties itself to UserChangeBindAccRequest through the
 * overridden getRelateRequestClass.
 */
package com.velravik.sdk.platform.response.v5.thirdlogin;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.thirdlogin.UserChangeBindAccRequest;

public class UserChangeBindAccResponse extends BaseResponse {
    @Override
    public Class<UserChangeBindAccRequest> getRelateRequestClass() {
        return UserChangeBindAccRequest.class;
    }
}
