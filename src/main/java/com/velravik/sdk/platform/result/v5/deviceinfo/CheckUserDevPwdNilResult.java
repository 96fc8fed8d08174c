/*
 * Collects, for each lock asked about, whether its password is still unset; the reply's body is
 * already the list of UserDevPwdNil entries, which Gson fills from their annotated keys.
 */
package com.velravik.sdk.platform.result.v5.deviceinfo;

import com.google.gson.annotations.SerializedName;
import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.deviceinfo.CheckUserDevPwdNilResponse;

import java.util.ArrayList;
import java.util.List;

public class CheckUserDevPwdNilResult extends PlatformApiResult<CheckUserDevPwdNilResponse> {
    private List<UserDevPwdNil> userDevPwdNilList;

    public CheckUserDevPwdNilResult(CheckUserDevPwdNilResponse source) {
        super(source);
    }

    @Override
    public void createBy(CheckUserDevPwdNilResponse source) {
        // Empty, not null, when the reply or body is missing; addAll copies the references into a
        // list of its own.
        userDevPwdNilList = new ArrayList<>();
        if (source != null && source.body != null) {
            userDevPwdNilList.addAll(source.body);
        }
    }

    /** One entry per lock asked about. */
    public List<UserDevPwdNil> getUserDevPwdNilList() {
        return userDevPwdNilList;
    }

    /** Whether the user still has to set a password for a lock. */
    public static class UserDevPwdNil {
        /**
         * Gson maps the JSON key device_id to this field; there is no setter, so only parsing sets
         * it.
         */
        @SerializedName("device_id")
        private String deviceId;
        /**
         * Filled from is_nil; a reply that omits the key leaves it false.
         */
        @SerializedName("is_nil")
        private boolean nil;

        public String getDeviceId() {
            return deviceId;
        }

        public boolean isNil() {
            return nil;
        }
    }
}
