package com.velravik.video.temperature.model;

/**
 * A thermostat's power.
 */
public enum Switch {
    ON, OFF
}
