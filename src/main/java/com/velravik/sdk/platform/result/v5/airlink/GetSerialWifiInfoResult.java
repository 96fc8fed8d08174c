package com.velravik.sdk.platform.result.v5.airlink;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.airlink.GetSerialWifiInfoResponse;

import java.io.Serializable;

/**
 * The Wi-Fi settings encoded for the air link, with the check code of the devices that join.
 * It travels between screens in an Intent: it is written as a small proxy, because its base
 * class has no constructor serialization could use.
 */
public class GetSerialWifiInfoResult extends PlatformApiResult<GetSerialWifiInfoResponse> implements Serializable {
    private static final long serialVersionUID = 1L;

    private String serialWifiInfo;
    private String checkCode;

    public GetSerialWifiInfoResult(GetSerialWifiInfoResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetSerialWifiInfoResponse source) {
        if (source != null && source.body != null) {
            serialWifiInfo = source.body.serial_wifi_info;
            checkCode = source.body.check_code;
        }
    }

    public String getSerialWifiInfo() {
        return serialWifiInfo;
    }

    public String getCheckCode() {
        return checkCode;
    }

    private Object writeReplace() {
        return new Proxy(this);
    }

    private static class Proxy implements Serializable {
        private static final long serialVersionUID = 1L;

        private final int requestId;
        private final String serialWifiInfo;
        private final String checkCode;

        Proxy(GetSerialWifiInfoResult result) {
            requestId = result.getRequestId();
            serialWifiInfo = result.serialWifiInfo;
            checkCode = result.checkCode;
        }

        private Object readResolve() {
            GetSerialWifiInfoResponse response = new GetSerialWifiInfoResponse();
            response.request_id = requestId;
            response.body = new GetSerialWifiInfoResponse.Body();
            response.body.serial_wifi_info = serialWifiInfo;
            response.body.check_code = checkCode;
            return new GetSerialWifiInfoResult(response);
        }
    }
}
