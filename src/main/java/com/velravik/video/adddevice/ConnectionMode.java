package com.velravik.video.adddevice;

/**
 * How a new device gets onto the network: by cable (WIRE) or by the Wi-Fi air link (WIFI).
 */
public enum ConnectionMode {
    WIRE,
    WIFI
}
