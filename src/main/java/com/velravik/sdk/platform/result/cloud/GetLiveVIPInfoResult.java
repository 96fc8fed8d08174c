/*
 * Holds the live VIP reply's tip flag and its device list, both read from the body.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.cloud.GetLiveVIPInfoResponse;

import java.util.ArrayList;
import java.util.List;

public class GetLiveVIPInfoResult extends PlatformApiResult<GetLiveVIPInfoResponse> {
    /**
     * Stays false when the reply or its body is null.
     */
    private boolean showTip;
    // Filled by createBy, which runs inside the super constructor: no initializer here.
    private List<GetLiveVIPInfoResponse.Device> devices;

    public GetLiveVIPInfoResult(GetLiveVIPInfoResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetLiveVIPInfoResponse source) {
        // Set before the body check so a reply without a body still yields an empty list.
        devices = new ArrayList<>();
        if (source == null || source.body == null) {
            return;
        }
        showTip = source.body.show_tip;
        // A body may carry the flag without devices; the flag is kept and the list stays empty.
        if (source.body.devices != null) {
            devices.addAll(source.body.devices);
        }
    }

    public boolean isShowTip() {
        return showTip;
    }

    public List<GetLiveVIPInfoResponse.Device> getDevices() {
        return devices;
    }
}
