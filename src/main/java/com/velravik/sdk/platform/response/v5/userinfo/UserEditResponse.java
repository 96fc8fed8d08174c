/*
 * Declares no body and only names UserEditRequest as the request it answers.
 */
package com.velravik.sdk.platform.response.v5.userinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.userinfo.UserEditRequest;

public class UserEditResponse extends BaseResponse {
    @Override
    public Class<UserEditRequest> getRelateRequestClass() {
        return UserEditRequest.class;
    }
}
