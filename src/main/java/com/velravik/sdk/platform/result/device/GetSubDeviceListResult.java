/*
 * Collects the sub devices from the reply into a new list.
 */
package com.velravik.sdk.platform.result.device;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.response.v5.device.GetSubDeviceListResponse;

import java.util.ArrayList;
import java.util.List;

public class GetSubDeviceListResult extends PlatformApiResult<GetSubDeviceListResponse> {
    private List<Device> subDeviceList;

    public GetSubDeviceListResult(GetSubDeviceListResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetSubDeviceListResponse source) {
        // Empty rather than null when the reply, body or devices is missing; the list is separate
        // from the reply's, which is what lets callers sort it, while the Device objects
        // themselves are shared.
        subDeviceList = new ArrayList<>();
        if (source != null && source.body != null && source.body.devices != null) {
            subDeviceList.addAll(source.body.devices);
        }
    }

    /** The hub's devices; a list of its own, so it may be sorted. */
    public List<Device> getSubDeviceList() {
        return subDeviceList;
    }
}
