package com.velravik.sdk.platform.request.v5.airlink;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * The Wi-Fi settings to send to a device by air link, encoded by the platform, with the code the
 * device reports back when it joins.
 */
public class GetSerialWifiInfoRequest extends V5BaseRequest {
    public final Body body = new Body();

    public static class Body {
        public String account_name;
        public String language;
        public String ssid;
        public String password;
        public int[] bssid;
    }

    public GetSerialWifiInfoRequest(int requestId, String accountName, String language, String ssid, String password, int[] bssid) {
        super("GetSerialWifiInfo", requestId);
        body.account_name = accountName;
        body.language = language;
        body.ssid = ssid;
        body.password = password;
        body.bssid = bssid;
    }

    @Override
    public boolean verifyParameters() {
        return !TextUtils.isEmpty(body.ssid);
    }
}
