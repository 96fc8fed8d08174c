/*
 * Holds the reply to ListDevLocalUserRequest as a list of DevLocalUser entities in body, and
 * getRelateRequestClass returns that request's class.
 */
package com.velravik.sdk.platform.response.v5.deviceinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.entity.v5.DevLocalUser;
import com.velravik.sdk.platform.request.v5.deviceinfo.ListDevLocalUserRequest;

import java.util.List;

public class ListDevLocalUserResponse extends BaseResponse {
    public List<DevLocalUser> body;

    @Override
    public Class<ListDevLocalUserRequest> getRelateRequestClass() {
        return ListDevLocalUserRequest.class;
    }
}
