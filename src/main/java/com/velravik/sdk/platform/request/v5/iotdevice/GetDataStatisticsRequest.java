package com.velravik.sdk.platform.request.v5.iotdevice;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Asks for the hourly statistics of one reading of a device, from start_time (seconds) on.
 */
public class GetDataStatisticsRequest extends V5BaseRequest {

    public Body body = new Body();

    public static class Body {
        public String device_id;
        /** The command that reports the reading, e.g. OBTAIN_SENSER_AIR_QUALITY. */
        public String cmd;
        /** The reading, e.g. PM25. */
        public String arg_type;
        public long start_time;
        /** At most this many hours. */
        public int count;
    }

    public GetDataStatisticsRequest(int requestId, String deviceId, String cmd, String argType,
                                    long startTime, int count) {
        super("GetDataStatistics", requestId);
        body.device_id = deviceId;
        body.cmd = cmd;
        body.arg_type = argType;
        body.start_time = startTime;
        body.count = count;
    }

    @Override
    public boolean verifyParameters() {
        return !TextUtils.isEmpty(body.device_id) && !TextUtils.isEmpty(body.cmd)
                && !TextUtils.isEmpty(body.arg_type) && body.count > 0;
    }
}
