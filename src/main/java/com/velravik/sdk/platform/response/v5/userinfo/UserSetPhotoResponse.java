/*
 * Holds the reply to UserSetPhotoRequest in a nested Body whose single field is the photo_url
 * string.
 */
package com.velravik.sdk.platform.response.v5.userinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.userinfo.UserSetPhotoRequest;

public class UserSetPhotoResponse extends BaseResponse {
    public Body body;

    public static class Body {
        public String photo_url;
    }

    @Override
    public Class<UserSetPhotoRequest> getRelateRequestClass() {
        return UserSetPhotoRequest.class;
    }
}
