/*
 * Keeps the location reply whole in the public response field.
 */
package com.velravik.sdk.platform.result.location;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.location.GetLocationResponse;

public class GetLocationResult extends PlatformApiResult<GetLocationResponse> {
    public GetLocationResponse response;

    public GetLocationResult(GetLocationResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetLocationResponse source) {
        // Stored as given, without checks; a null source leaves the field null.
        this.response = source;
    }
}
