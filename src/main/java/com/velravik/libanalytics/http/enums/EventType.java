package com.velravik.libanalytics.http.enums;

/**
 * Kind of log push asked for.
 */
public enum EventType {
    EVENT_TYPE_NINTY_FIFTH("p95");

    private final String typeName;

    EventType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
