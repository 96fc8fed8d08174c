/*
 * Keeps the whole reply to changing the bound account as it came, with no fields read out.
 */
package com.velravik.sdk.platform.result.v5.thirdlogin;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.thirdlogin.UserChangeBindAccResponse;

public class UserChangeBindAccResult extends PlatformApiResult<UserChangeBindAccResponse> {
    /**
     * Public, and set by createBy to the object passed in.
     */
    public UserChangeBindAccResponse response;

    public UserChangeBindAccResult(UserChangeBindAccResponse source) {
        super(source);
    }

    @Override
    public void createBy(UserChangeBindAccResponse source) {
        this.response = source;
    }
}
