/*
 * Adds no fields to BaseResponse and only names EditDeviceRecordNameRequest as the request it
 * answers.
 */
package com.velravik.sdk.platform.response.v5.thirdlogin;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.thirdlogin.EditDeviceRecordNameRequest;

public class EditDeviceRecordNameResponse extends BaseResponse {
    @Override
    public Class<EditDeviceRecordNameRequest> getRelateRequestClass() {
        return EditDeviceRecordNameRequest.class;
    }
}
