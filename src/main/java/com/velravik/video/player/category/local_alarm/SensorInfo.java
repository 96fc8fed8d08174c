/*
 * Holds one sensor reading as three floats behind plain getters and setters; each value is 0 until
 * it is set.
 */
package com.velravik.video.player.category.local_alarm;

/**
 * One rotation-sensor reading, in radians: azimuth (x), pitch (y) and roll (z).
 */
public class SensorInfo {

    private float sensorX;
    private float sensorY;
    private float sensorZ;

    public float getSensorX() {
        return sensorX;
    }

    public void setSensorX(float sensorX) {
        this.sensorX = sensorX;
    }

    public float getSensorY() {
        return sensorY;
    }

    public void setSensorY(float sensorY) {
        this.sensorY = sensorY;
    }

    public float getSensorZ() {
        return sensorZ;
    }

    public void setSensorZ(float sensorZ) {
        this.sensorZ = sensorZ;
    }
}
