/*
 * Holds the reply to GetLatestAppVersionRequest: the body describes one release, with its version
 * code and name, size, release time, change log, update method and download links.
 */
package com.velravik.sdk.platform.response.v5.appversion;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.appversion.GetLatestAppVersionRequest;

/**
 * The newest release; the body is missing when the app has no release yet.
 */
public class GetLatestAppVersionResponse extends BaseResponse {

    public Body body;

    @Override
    public Class<GetLatestAppVersionRequest> getRelateRequestClass() {
        return GetLatestAppVersionRequest.class;
    }

    /**
     * is_force_update and update_method are int codes, not booleans or enums.
     */
    public static class Body {
        public int is_force_update;
        public String new_version_code;
        public String new_version_name;
        public String full_size;
        public String release_time;
        public String change_log;
        public int update_method;
        public String full_url;
        public String diff_url;
    }
}
