package com.velravik.sdk.platform.entity.v3;

/**
 * One address of a position query: a location ("latitude,longitude") and an IP address.
 */
public class LocationBaseInfo {
    private final String location;
    private final String ipAddress;

    public LocationBaseInfo(String location, String ipAddress) {
        this.location = location;
        this.ipAddress = ipAddress;
    }

    public String getLocation() {
        return location;
    }

    public String getIpAddress() {
        return ipAddress;
    }
}
