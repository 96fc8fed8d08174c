/*
 * Exposes the list of login records from the reply.
 */
package com.velravik.sdk.platform.result.v5.thirdlogin;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.thirdlogin.GetAllDeviceRecordResponse;

import java.util.ArrayList;
import java.util.List;

public class GetAllDeviceRecordResult extends PlatformApiResult<GetAllDeviceRecordResponse> {
    private List<GetAllDeviceRecordResponse.LoginInfo> loginInfos;

    public GetAllDeviceRecordResult(GetAllDeviceRecordResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetAllDeviceRecordResponse source) {
        // When a body exists this is the reply's own list, not a copy, so changes made through
        // getLoginInfos show in the reply. A missing body gives a new empty list.
        loginInfos = source.body != null ? source.body : new ArrayList<GetAllDeviceRecordResponse.LoginInfo>();
    }

    /**
     * The terminals in the order the server lists them, never null.
     */
    public List<GetAllDeviceRecordResponse.LoginInfo> getLoginInfos() {
        return loginInfos;
    }
}
