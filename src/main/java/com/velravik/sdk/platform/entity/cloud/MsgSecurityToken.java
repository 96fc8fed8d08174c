package com.velravik.sdk.platform.entity.cloud;

import java.util.List;

/**
 * Signed access to what an alarm message links to: the record segments around the alarm
 * (sign_info, reached as url_prefix + name + url_suffix + sign) or its picture attachments
 * (att_info, reached as att_url_prefix + name + att_url_suffix + sign).
 */
public class MsgSecurityToken {
    private String device_id;
    private long cur_time;
    private String url_prefix;
    private String url_suffix;
    private List<SignInfo> sign_info;
    private String att_url_prefix;
    private String att_url_suffix;
    private List<SignInfo> att_info;

    public String getDevice_id() {
        return device_id;
    }

    public long getCur_time() {
        return cur_time;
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

    public String getAtt_url_prefix() {
        return att_url_prefix;
    }

    public String getAtt_url_suffix() {
        return att_url_suffix;
    }

    public List<SignInfo> getAtt_info() {
        return att_info;
    }
}
