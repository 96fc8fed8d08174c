package com.velravik.sdk.platform.request.v5.userlogin;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Reports a new terminal id (app_did) of this installation; it is kept for every later request.
 */
public class AppDidUpdateRequest extends V5BaseRequest {
    public AppDidUpdateRequest(int requestId, String appDid) {
        super("AppDidUpdate", requestId);
        setAppDid(appDid);
    }
}
