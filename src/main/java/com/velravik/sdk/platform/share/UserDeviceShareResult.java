/*
 * Turns the server's per-entry share replies into a list of success flags, one per reply entry and
 * in the same order.
 */
package com.velravik.sdk.platform.share;

import com.velravik.sdk.platform.base.PlatformApiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of each share entry, in the order the server answered them.
 */
public class UserDeviceShareResult extends PlatformApiResult<UserDeviceShareResponse> {
    private List<UserDeviceShareResponseEntity> shareDevicesResult;

    public UserDeviceShareResult(UserDeviceShareResponse source) {
        super(source);
    }

    @Override
    public void createBy(UserDeviceShareResponse source) {
        // Created before the null checks, so a missing reply or body leaves an empty list rather
        // than null.
        shareDevicesResult = new ArrayList<>();
        if (source == null || source.body == null) {
            return;
        }
        for (UserDeviceShareResponse.Body body : source.body) {
            UserDeviceShareResponseEntity entity = new UserDeviceShareResponseEntity();
            // Only the code is kept: code 0 gives true and any other code, e.g. 3, gives false,
            // while the entry's device and user are dropped.
            entity.isSuccessful = body.code == 0;
            shareDevicesResult.add(entity);
        }
    }

    /** Never null; empty when the server answered no entry. */
    public List<UserDeviceShareResponseEntity> getShareDevicesResult() {
        return shareDevicesResult;
    }

    public static class UserDeviceShareResponseEntity {
        public boolean isSuccessful;
    }
}
