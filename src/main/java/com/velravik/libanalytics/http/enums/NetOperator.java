package com.velravik.libanalytics.http.enums;

/**
 * Mobile network operators, by the names the phone shows.
 */
public enum NetOperator {
    NONE("none"),
    CHINA_MOBILE("中国移动"),
    CHINA_UNICOM("中国联通"),
    CHINA_TELECOM("中国电信");

    private final String typeValue;

    NetOperator(String typeValue) {
        this.typeValue = typeValue;
    }

    public String getTypeValue() {
        return typeValue;
    }
}
