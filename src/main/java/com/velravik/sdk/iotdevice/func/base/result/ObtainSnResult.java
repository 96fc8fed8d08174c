/*
 * Carries the sn string from obtainSn's answer; an answer without sn fails the call instead.
 */
package com.velravik.sdk.iotdevice.func.base.result;

/**
 * The device's serial number.
 */
public class ObtainSnResult {
    private final String sn;

    public ObtainSnResult(String sn) {
        this.sn = sn;
    }

    public String getSn() {
        return sn;
    }
}
