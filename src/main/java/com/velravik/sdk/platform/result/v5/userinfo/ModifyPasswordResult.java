/*
 * Keeps the whole reply to a password change, typed as UserEditResponse, with no fields read out.
 */
package com.velravik.sdk.platform.result.v5.userinfo;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.userinfo.UserEditResponse;

public class ModifyPasswordResult extends PlatformApiResult<UserEditResponse> {
    /**
     * Public, and set by createBy to the object passed in.
     */
    public UserEditResponse response;

    public ModifyPasswordResult(UserEditResponse source) {
        super(source);
    }

    @Override
    public void createBy(UserEditResponse source) {
        this.response = source;
    }
}
