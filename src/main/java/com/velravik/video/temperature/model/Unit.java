package com.velravik.video.temperature.model;

/**
 * A temperature unit; toString gives its sign.
 */
public enum Unit {
    C("℃"),
    F("℉");

    private final String sign;

    Unit(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        return sign;
    }
}
