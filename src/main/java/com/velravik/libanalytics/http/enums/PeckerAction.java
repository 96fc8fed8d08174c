/*
 * One constant; getTypeValue() gives "watch", the lowercase string rather than the constant name
 * EVENT_TYPE_WATCH.
 */
package com.velravik.libanalytics.http.enums;

/**
 * What the user did.
 */
public enum PeckerAction {
    EVENT_TYPE_WATCH("watch");

    private final String typeValue;

    PeckerAction(String typeValue) {
        this.typeValue = typeValue;
    }

    public String getTypeValue() {
        return typeValue;
    }
}
