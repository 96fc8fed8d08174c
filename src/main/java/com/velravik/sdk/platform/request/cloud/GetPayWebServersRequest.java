package com.velravik.sdk.platform.request.cloud;

import com.velravik.sdk.platform.base.V3BaseRequest;

/**
 * Asks for the web servers of the cloud order pages whose page version lies between min_ver and
 * max_ver, the versions the app can talk to.
 */
public class GetPayWebServersRequest extends V3BaseRequest {
    public Body body;

    public GetPayWebServersRequest(int seq, int minVersion, int maxVersion) {
        super("GetPayWebServers", seq);
        body = new Body();
        body.min_ver = minVersion;
        body.max_ver = maxVersion;
    }

    public static class Body {
        public int min_ver;
        public int max_ver;
    }

    @Override
    public boolean verifyParameters() {
        return body.min_ver <= body.max_ver;
    }
}
