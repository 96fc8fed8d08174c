/*
 * Builds the "DeleteDeviceRecord" request: the body carries only the terminal's id, stored as
 * given, and the class adds no parameter check, so a null or empty id is not rejected here.
 */
package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Removes a terminal from the signed-in account's login records.
 */
public class DeleteDeviceRecordRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public String terminal_device_id;
    }

    public DeleteDeviceRecordRequest(int requestId, String terminalDeviceId) {
        super("DeleteDeviceRecord", requestId);
        body.terminal_device_id = terminalDeviceId;
    }
}
