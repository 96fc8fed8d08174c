/*
 * Gathers the devices of a device list reply into a list owned by this result.
 */
package com.velravik.sdk.platform.result.device;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.response.v5.device.GetDeviceListResponse;

import java.util.ArrayList;
import java.util.List;

public class GetDeviceListResult extends PlatformApiResult<GetDeviceListResponse> {
    private List<Device> deviceList;

    public GetDeviceListResult(GetDeviceListResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetDeviceListResponse source) {
        // Made first so that a null reply, body or device list leaves an empty list; addAll copies
        // the references, so sorting or trimming this list leaves the reply unchanged.
        deviceList = new ArrayList<>();
        if (source != null && source.body != null && source.body.devices != null) {
            deviceList.addAll(source.body.devices);
        }
    }

    /** The devices of the page, in the platform's order; empty when there are none. */
    public List<Device> getDeviceList() {
        return deviceList;
    }
}
