package com.velravik.libanalytics.http.enums;

/**
 * Network kinds an event is sent over.
 */
public enum NetType {
    WIFI("wifi"),
    LTE("4g"),
    SCDMA("3g"),
    GSM("2g"),
    OTHER("other");

    private final String typeValue;

    NetType(String typeValue) {
        this.typeValue = typeValue;
    }

    public String getTypeValue() {
        return typeValue;
    }
}
