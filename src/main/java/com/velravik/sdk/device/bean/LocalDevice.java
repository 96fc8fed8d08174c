/*
 * An immutable pair of a device id and its IP address, fixed at construction and read through two
 * getters.
 */
package com.velravik.sdk.device.bean;

/**
 * A device found by a LAN search.
 */
public class LocalDevice {
    private final String device_id;
    private final String ip;

    /**
     * Neither value is checked, so either may be null.
     */
    public LocalDevice(String device_id, String ip) {
        this.device_id = device_id;
        this.ip = ip;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getIp() {
        return ip;
    }
}
