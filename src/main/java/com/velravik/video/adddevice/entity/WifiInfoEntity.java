package com.velravik.video.adddevice.entity;

/**
 * A Wi-Fi the user set a device up with: its SSID, password and the security the phone's scan
 * reported ("" when unknown).
 */
public class WifiInfoEntity {
    private String ssid;
    private String password;
    private String capabilities;

    public WifiInfoEntity(String ssid, String password, String capabilities) {
        this.ssid = ssid;
        this.password = password;
        this.capabilities = capabilities;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }
}
