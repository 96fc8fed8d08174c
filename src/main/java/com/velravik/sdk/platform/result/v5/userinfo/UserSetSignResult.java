/*
 * Keeps the whole reply to setting the signature as it came, with no fields read out.
 */
package com.velravik.sdk.platform.result.v5.userinfo;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.userinfo.UserSetSignResponse;

public class UserSetSignResult extends PlatformApiResult<UserSetSignResponse> {
    /**
     * Public, and set by createBy to the object passed in.
     */
    public UserSetSignResponse response;

    public UserSetSignResult(UserSetSignResponse source) {
        super(source);
    }

    @Override
    public void createBy(UserSetSignResponse source) {
        this.response = source;
    }
}
