package com.velravik.sdk.platform.constant.v3.location;

/**
 * Which part of each address a position query goes by: its location or its IP address.
 */
public enum AddressType {
    LOCATION("location"),
    IP_ADDRESS("ipaddr");

    private final String address;

    AddressType(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
