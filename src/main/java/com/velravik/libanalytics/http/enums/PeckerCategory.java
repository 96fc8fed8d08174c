/*
 * One constant; getTypeValue() gives "video" for EVENT_TYPE_VIDEO, a string
 * VideoEventBean.setPecker_category takes.
 */
package com.velravik.libanalytics.http.enums;

/**
 * Area an event belongs to.
 */
public enum PeckerCategory {
    EVENT_TYPE_VIDEO("video");

    private final String typeValue;

    PeckerCategory(String typeValue) {
        this.typeValue = typeValue;
    }

    public String getTypeValue() {
        return typeValue;
    }
}
