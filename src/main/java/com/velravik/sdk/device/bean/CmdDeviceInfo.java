/*
 * Holds the target and login of one device command through plain getters and setters that check
 * nothing; a field never set reads back as null.
 */
package com.velravik.sdk.device.bean;

import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.constant.LiveType;

/**
 * Which device a command goes to and the device account it logs in with.
 */
public class CmdDeviceInfo {
    private String device_id;
    /**
     * Stored as the enum itself; a platform number becomes one through DeviceType.getDeviceType,
     * which returns null for an unknown number, and setDevice_type accepts that null.
     */
    private DeviceType device_type;
    private LiveType live_type;
    private String device_name;
    /**
     * Kept exactly as given and returned unchanged by getDevice_pass.
     */
    private String device_pass;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public DeviceType getDevice_type() {
        return device_type;
    }

    public void setDevice_type(DeviceType device_type) {
        this.device_type = device_type;
    }

    public LiveType getLive_type() {
        return live_type;
    }

    public void setLive_type(LiveType live_type) {
        this.live_type = live_type;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_pass() {
        return device_pass;
    }

    public void setDevice_pass(String device_pass) {
        this.device_pass = device_pass;
    }
}
