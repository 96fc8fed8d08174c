/*
 * Reduces the record-rename reply to one flag.
 */
package com.velravik.sdk.platform.result.v5.thirdlogin;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.thirdlogin.EditDeviceRecordNameResponse;

public class EditDeviceRecordNameResult extends PlatformApiResult<EditDeviceRecordNameResponse> {
    private boolean success;

    public EditDeviceRecordNameResult(EditDeviceRecordNameResponse source) {
        super(source);
    }

    @Override
    public void createBy(EditDeviceRecordNameResponse source) {
        // Reads isSuccess once and stores it, so later calls to success() return this saved answer
        // rather than asking the reply again.
        success = source.isSuccess();
    }

    /**
     * Whether the server renamed the record, as the reply's code says.
     */
    public boolean success() {
        return success;
    }
}
