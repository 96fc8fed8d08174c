package com.galnovel;

/**
 * Analytics event categories. The name is what the tracker receives.
 */
public enum Category {
    ADD_DEVICE("Add Device"),
    VIDEO("Video"),
    LIVE_VIDEO("Live Video"),
    CLOUD_VIDEO("Cloud Video"),
    SD_CARD_VIDEO("SD Card Video"),
    LOCAL_VIDEO("Local Video"),
    CLOUD_SERVICE("Cloud Service");

    private final String name;

    Category(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
