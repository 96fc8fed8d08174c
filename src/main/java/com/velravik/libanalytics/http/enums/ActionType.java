/*
 * One constant; getTypeValue() returns its string form, "live_video_p95", which differs from the
 * constant's name.
 */
package com.velravik.libanalytics.http.enums;

/**
 * What a video event measured.
 */
public enum ActionType {
    EVENT_TYPE_LIVE_VIDEO_P95("live_video_p95");

    private final String typeValue;

    ActionType(String typeValue) {
        this.typeValue = typeValue;
    }

    public String getTypeValue() {
        return typeValue;
    }
}
