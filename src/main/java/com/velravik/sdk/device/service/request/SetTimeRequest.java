/*
 * Each NTP server has a has_ flag that starts false and has its own setter, so setting a server
 * name leaves its flag unchanged.
 */
package com.velravik.sdk.device.service.request;

/**
 * Sets a device's clock (now_time in seconds), time zone and NTP servers.
 */
public class SetTimeRequest {
    private int ch_no;
    /**
     * In seconds: a System.currentTimeMillis() value of 1700000000000 becomes 1700000000.
     */
    private long now_time;
    /**
     * Kept as given, with no format check.
     */
    private String time_zone;
    private boolean has_ntp_server1;
    private String ntp_server1;
    private boolean has_ntp_server2;
    private String ntp_server2;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setNow_time(long now_time) {
        this.now_time = now_time;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public void setHas_ntp_server1(boolean has_ntp_server1) {
        this.has_ntp_server1 = has_ntp_server1;
    }

    public void setNtp_server1(String ntp_server1) {
        this.ntp_server1 = ntp_server1;
    }

    public void setHas_ntp_server2(boolean has_ntp_server2) {
        this.has_ntp_server2 = has_ntp_server2;
    }

    public void setNtp_server2(String ntp_server2) {
        this.ntp_server2 = ntp_server2;
    }
}
