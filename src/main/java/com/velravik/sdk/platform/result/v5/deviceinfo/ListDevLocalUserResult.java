/*
 * Copies the local users listed in the reply into a list of its own.
 */
package com.velravik.sdk.platform.result.v5.deviceinfo;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.v5.DevLocalUser;
import com.velravik.sdk.platform.response.v5.deviceinfo.ListDevLocalUserResponse;

import java.util.ArrayList;
import java.util.List;

public class ListDevLocalUserResult extends PlatformApiResult<ListDevLocalUserResponse> {
    private List<DevLocalUser> devLocalUsers;

    public ListDevLocalUserResult(ListDevLocalUserResponse source) {
        super(source);
    }

    @Override
    public void createBy(ListDevLocalUserResponse source) {
        // A fresh list on each call, so it is empty, not null, when the reply or its body is null.
        // Changing it leaves the reply's body list untouched.
        devLocalUsers = new ArrayList<>();
        if (source != null && source.body != null) {
            devLocalUsers.addAll(source.body);
        }
    }

    public List<DevLocalUser> getDevLocalUsers() {
        return devLocalUsers;
    }
}
