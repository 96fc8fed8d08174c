package com.velravik.sdk.platform.entity.cloud;

import java.util.List;

/**
 * Signed access to the cloud records of one device channel at cur_time. A record's play path is
 * url_prefix + name + url_suffix + sign; offset is where cur_time lies inside the first record, in
 * milliseconds.
 */
public class CloudSecurityToken {
    private String device_id;
    private int chan_no;
    private long cur_time;
    private long offset;
    private String url_prefix;
    private String url_suffix;
    private List<SignInfo> sign_info;

    public String getDevice_id() {
        return device_id;
    }

    public int getChan_no() {
        return chan_no;
    }

    public long getCur_time() {
        return cur_time;
    }

    public long getOffset() {
        return offset;
    }

    public String getUrl_prefix() {
        return url_prefix;
    }

    public String getUrl_suffix() {
        return url_suffix;
    }

    public List<SignInfo> getSign_info() {
        return sign_info;
    }
}
