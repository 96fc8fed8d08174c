/*
 * Keeps the whole reply to the check before changing the bound account, with no fields read out.
 */
package com.velravik.sdk.platform.result.v5.thirdlogin;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.thirdlogin.UserChangeBindAccCheckResponse;

public class UserChangeBindAccCheckResult extends PlatformApiResult<UserChangeBindAccCheckResponse> {
    /**
     * Public, and set by createBy to the object passed in.
     */
    public UserChangeBindAccCheckResponse response;

    public UserChangeBindAccCheckResult(UserChangeBindAccCheckResponse source) {
        super(source);
    }

    @Override
    public void createBy(UserChangeBindAccCheckResponse source) {
        this.response = source;
    }
}
