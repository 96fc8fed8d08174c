package com.velravik.sdk.platform.request.v5.appversion;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Asks for the newest release of an app: which app (terminal type and package) and the version
 * code installed now.
 */
public class GetLatestAppVersionRequest extends V5BaseRequest {

    private Body body = new Body();

    public static class Body {
        public int app_type;
        public String package_name;
        public int version_code;
    }

    public GetLatestAppVersionRequest(int requestId, int appType, String packageName, int versionCode) {
        // Must stay equal to the command in IAppVersionServiceInterface's path.
        super("AppGetLatestVersion", requestId);
        body.app_type = appType;
        body.package_name = packageName;
        body.version_code = versionCode;
    }

    @Override
    public boolean verifyParameters() {
        return body.package_name != null && !body.package_name.isEmpty();
    }
}
