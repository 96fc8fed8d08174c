/*
 * One constant; getTypeValue() gives "big", the string form of EVENT_TYPE_BIG, not its name.
 */
package com.velravik.libanalytics.http.enums;

/**
 * Weight class of an event.
 */
public enum PeckerType {
    EVENT_TYPE_BIG("big");

    private final String typeValue;

    PeckerType(String typeValue) {
        this.typeValue = typeValue;
    }

    public String getTypeValue() {
        return typeValue;
    }
}
