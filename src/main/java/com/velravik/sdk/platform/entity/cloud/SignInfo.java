package com.velravik.sdk.platform.entity.cloud;

import java.io.Serializable;

/**
 * The signature of one stored object (a record segment or an attachment): its name, the sign
 * that grants access to it, its size in bytes and, for records, its length in milliseconds.
 * ret_code is 0 when the object could be signed.
 */
public class SignInfo implements Serializable {
    private int ret_code;
    private String name;
    private String sign;
    private long size;
    private long time_len;

    public int getRet_code() {
        return ret_code;
    }

    public String getName() {
        return name;
    }

    public String getSign() {
        return sign;
    }

    public long getSize() {
        return size;
    }

    public long getTime_len() {
        return time_len;
    }
}
