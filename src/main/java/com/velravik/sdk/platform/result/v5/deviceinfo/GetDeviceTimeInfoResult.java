package com.velravik.sdk.platform.result.v5.deviceinfo;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.deviceinfo.GetDeviceTimeInfoResponse;

public class GetDeviceTimeInfoResult extends PlatformApiResult<GetDeviceTimeInfoResponse> {
    private DeviceTimeInfo response;

    public GetDeviceTimeInfoResult(GetDeviceTimeInfoResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetDeviceTimeInfoResponse source) {
        response = source == null || source.body == null ? new DeviceTimeInfo() : source.body;
    }

    public DeviceTimeInfo getResponse() {
        return response;
    }

    /** A device's time zone and clock. */
    public static class DeviceTimeInfo {
        public String timezone_id;
        /** The zone's name for display. */
        public String display_name;
        /** The device's time, seconds since the epoch. */
        public long now_time;
        /** Seconds east of UTC. */
        public int timezone_offset;
        /** Daylight saving: 1 on, 0 off. */
        public int state;
    }
}
