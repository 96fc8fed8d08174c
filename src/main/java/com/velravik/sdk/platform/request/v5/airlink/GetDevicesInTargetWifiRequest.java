package com.velravik.sdk.platform.request.v5.airlink;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * The devices that joined the Wi-Fi with the given check code, one page of them.
 */
public class GetDevicesInTargetWifiRequest extends V5BaseRequest {
    public final Body body = new Body();

    public static class Body {
        public String account_name;
        public String check_code;
    }

    public GetDevicesInTargetWifiRequest(int page, int pageSize, String accountName, String checkCode) {
        super("GetDevicesInTargetWifi", 0, page, pageSize);
        body.account_name = accountName;
        body.check_code = checkCode;
    }

    @Override
    public boolean verifyParameters() {
        return !TextUtils.isEmpty(body.check_code);
    }
}
