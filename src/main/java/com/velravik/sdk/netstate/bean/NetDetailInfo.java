package com.velravik.sdk.netstate.bean;

import com.velravik.sdk.netstate.constant.NetDetailType;

/**
 * The network the phone is on; SSID and BSSID are empty off Wi-Fi.
 */
public class NetDetailInfo {
    private final NetDetailType type;
    private final String ssid;
    private final String bssid;

    public NetDetailInfo(NetDetailType type, String ssid, String bssid) {
        this.type = type;
        this.ssid = ssid;
        this.bssid = bssid;
    }

    public NetDetailType getType() {
        return type;
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    /** Same kind of network and, on Wi-Fi, the same access point. */
    public boolean isSameNetwork(NetDetailInfo other) {
        return other != null && type == other.type && ssid.equals(other.ssid) && bssid.equals(other.bssid);
    }
}
