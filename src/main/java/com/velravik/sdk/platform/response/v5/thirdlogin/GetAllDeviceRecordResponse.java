package com.velravik.sdk.platform.response.v5.thirdlogin;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.thirdlogin.GetAllDeviceRecordRequest;

import java.io.Serializable;
import java.util.List;

public class GetAllDeviceRecordResponse extends BaseResponse {
    public List<LoginInfo> body;

    public static class LoginInfo implements Serializable {
        public String terminal_device_id;
        public String terminal_device_name;
        /** The last login from the terminal, in milliseconds since the epoch, as a decimal string. */
        public String login_time;
    }

    @Override
    public Class<GetAllDeviceRecordRequest> getRelateRequestClass() {
        return GetAllDeviceRecordRequest.class;
    }
}
