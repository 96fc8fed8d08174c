package com.velravik.sdk.iotdevice.func.smartswitch.entity;

/**
 * What a smart switch product has: its number of switches (gangs).
 */
public class SwitchProductConfig {
    public int switch_number;
}
