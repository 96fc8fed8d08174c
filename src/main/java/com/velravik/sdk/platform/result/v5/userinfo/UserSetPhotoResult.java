/*
 * Reads the address of the new photo out of the reply to setting the user's photo.
 */
package com.velravik.sdk.platform.result.v5.userinfo;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.userinfo.UserSetPhotoResponse;

public class UserSetPhotoResult extends PlatformApiResult<UserSetPhotoResponse> {
    /**
     * Set by createBy and never null after it, so getPhotoUrl needs no null check.
     */
    private UserSetPhotoResponse.Body body;

    public UserSetPhotoResult(UserSetPhotoResponse source) {
        super(source);
    }

    /**
     * A reply without a body reads as one with every field unset.
     */
    @Override
    public void createBy(UserSetPhotoResponse source) {
        body = source.body != null ? source.body : new UserSetPhotoResponse.Body();
    }

    /**
     * Returns photo_url as the body holds it.
     */
    public String getPhotoUrl() {
        return body.photo_url;
    }
}
