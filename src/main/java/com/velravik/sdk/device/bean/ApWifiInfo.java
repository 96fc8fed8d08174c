package com.velravik.sdk.device.bean;

/**
 * A Wi-Fi network as a device sees it, or the one it is told to join (with its password). Sorted,
 * the strongest comes first.
 */
public class ApWifiInfo implements Comparable<ApWifiInfo> {
    private String essid;
    private String pwd;
    private int enc_type;
    /** Signal quality, 0..100. */
    private int quality;

    public String getEssid() {
        return essid;
    }

    public void setEssid(String essid) {
        this.essid = essid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getEnc_type() {
        return enc_type;
    }

    public void setEnc_type(int enc_type) {
        this.enc_type = enc_type;
    }

    public int getQuality() {
        return quality;
    }

    @Override
    public int compareTo(ApWifiInfo other) {
        return Integer.compare(other.quality, quality);
    }
}
