/*
 * Maps the integer codes 1, 2 and 3 to ALL_AUTO, WIFI_AUTO and OFF, and getAutoType does the
 * reverse lookup.
 */
package com.velravik.video.settings.model;

public enum AutoType {
    ALL_AUTO(1), WIFI_AUTO(2), OFF(3);

    private AutoType(int type) {
        this.type = type;
    }

    int type;

    public static AutoType getAutoType(int type) {
        if (type == ALL_AUTO.type)
            return ALL_AUTO;
        if (type == WIFI_AUTO.type)
            return WIFI_AUTO;
        if (type == OFF.type)
            return OFF;
        // Any other code, such as 0 or 4, returns null, so callers must check.
        return null;
    }
}
