/*
 * Holds the reply to UserInfoRequest as one UserInfo entity, the same type UserInfosResponse
 * returns as a list.
 */
package com.velravik.sdk.platform.response.v5.userinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.entity.user.UserInfo;
import com.velravik.sdk.platform.request.v5.userinfo.UserInfoRequest;

public class UserInfoResponse extends BaseResponse {
    public UserInfo body;

    @Override
    public Class<UserInfoRequest> getRelateRequestClass() {
        return UserInfoRequest.class;
    }
}
