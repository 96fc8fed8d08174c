package com.velravik.sdk.iotdevice.func.smartsocket.entity;

/**
 * What a smart socket product has: its number of mains jacks and of USB ports.
 */
public class SocketProductConfig {
    public int jackNum;
    public int usbNum;
}
