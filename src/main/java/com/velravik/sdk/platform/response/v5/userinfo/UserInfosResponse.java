/*
 * Holds the reply to UserInfosRequest as a list of UserInfo entities, the list form of the body in
 * UserInfoResponse.
 */
package com.velravik.sdk.platform.response.v5.userinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.entity.user.UserInfo;
import com.velravik.sdk.platform.request.v5.userinfo.UserInfosRequest;

import java.util.List;

public class UserInfosResponse extends BaseResponse {
    public List<UserInfo> body;

    @Override
    public Class<UserInfosRequest> getRelateRequestClass() {
        return UserInfosRequest.class;
    }
}
