/*
 * Builds the UserSetPhoto call; the caller must base64-encode the image first, since the string
 * goes into photo unchanged.
 */
package com.velravik.sdk.platform.request.v5.userinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Uploads the signed-in user's portrait, a base64-encoded image.
 */
public class UserSetPhotoRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public String photo;
    }

    public UserSetPhotoRequest(int requestId, String photo) {
        super("UserSetPhoto", requestId);
        body.photo = photo;
    }
}
