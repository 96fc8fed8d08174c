/*
 * Gives each tracked event a fixed action string through getAction. The constants fall into four
 * groups: the add-device flow, player actions (watching, listening, talking, recording, snapshot),
 * loading and watching times per video source, and the cloud service purchase. Each action is
 * meant to be used together with a Category.
 */
package com.galnovel;

/**
 * Analytics event actions within a {@link Category}. The action string is what the tracker
 * receives.
 */
public enum Action {
    ADD_DEVICE_TOTAL("Add device total"),
    ADD_DEVICE_WIRE("Add device wire"),
    ADD_DEVICE_WIRELESS("Add device wireless"),
    ADD_DEVICE_SUCCESS("Add device success"),
    ADD_SUCCESS_TIME("Add success time"),

    WATCHING("Watching"),
    LISTENING("Listening"),
    TALKING("Talking"),
    RECORDING("Recording"),
    SNAPSHOT("Snapshot"),

    LIVE_VIDEO_LOADING_TIME("Live video loading time"),
    LIVE_VIDEO_WATCHING_TIME("Live video watching time"),
    CLOUD_VIDEO_LOADING_TIME("Cloud video loading time"),
    CLOUD_VIDEO_WATCHING_TIME("Cloud video watching time"),
    SD_CARD_VIDEO_LOADING_TIME("SD card video loading time"),
    SD_CARD_VIDEO_WATCHING_TIME("SD card video watching time"),

    CLOUD_SERVICE_INTO_TOTAL_NUM("Cloud service into total num"),
    PAY_SUCCESS("Pay success"),
    LOADED_WEB_OK_TIME("Loaded web ok time"),
    PAY_SUCCESS_TIME("Pay success time");

    private final String action;

    /**
     * The string is fixed per constant, so renaming a constant leaves what the tracker receives
     * unchanged, while editing the string changes it.
     */
    Action(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
