package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Turns the login protection on or off: while it is on, a new terminal needs a code to log in.
 */
public class SetDeviceLockRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public boolean is_open;
    }

    public SetDeviceLockRequest(int requestId, boolean open) {
        super("SetDeviceLock", requestId);
        body.is_open = open;
    }
}
