package com.velravik.sdk.platform.result.v5.deviceinfo;

import com.google.gson.annotations.SerializedName;
import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.deviceinfo.GetDeviceBatteryResponse;

import java.util.ArrayList;
import java.util.List;

public class GetDeviceBatteryResult extends PlatformApiResult<GetDeviceBatteryResponse> {
    private List<DeviceBattery> batteryList;

    public GetDeviceBatteryResult(GetDeviceBatteryResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetDeviceBatteryResponse source) {
        batteryList = new ArrayList<>();
        if (source != null && source.body != null) {
            batteryList.addAll(source.body);
        }
    }

    /** One entry per device the user can see of those asked about; never null. */
    public List<DeviceBattery> getBatteryList() {
        return batteryList;
    }

    /** A device's battery level in percent, -1 while it has reported none. */
    public static class DeviceBattery {
        @SerializedName("device_id")
        private String deviceId;
        private int quality;

        public String getDeviceId() {
            return deviceId;
        }

        public int getQuality() {
            return quality;
        }
    }
}
