/*
 * Keeps the whole reply to setting the nick name as it came, with no fields read out.
 */
package com.velravik.sdk.platform.result.v5.userinfo;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.userinfo.UserSetLikeNameResponse;

public class UserSetLikeNameResult extends PlatformApiResult<UserSetLikeNameResponse> {
    /**
     * Public, and set by createBy to the object passed in.
     */
    public UserSetLikeNameResponse response;

    public UserSetLikeNameResult(UserSetLikeNameResponse source) {
        super(source);
    }

    @Override
    public void createBy(UserSetLikeNameResponse source) {
        this.response = source;
    }
}
