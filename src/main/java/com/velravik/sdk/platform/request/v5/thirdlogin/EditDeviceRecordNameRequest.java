/*
 * Builds the "EditDeviceRecordName" request: the body carries the terminal's id and its new name,
 * both stored as given, and the class adds no parameter check of its own.
 */
package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Renames a terminal in the login records.
 */
public class EditDeviceRecordNameRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public String terminal_device_id;
        public String terminal_device_name;
    }

    public EditDeviceRecordNameRequest(int requestId, String terminalDeviceId,
            String terminalDeviceName) {
        super("EditDeviceRecordName", requestId);
        body.terminal_device_id = terminalDeviceId;
        body.terminal_device_name = terminalDeviceName;
    }
}
