package com.velravik.player.listener;

/**
 * States of a player's streams (video, audio, talk, recording) and captures.
 */
public enum MediaState {
    IDLE,
    STARTING,
    /**
     * The device accepted the start; nothing shown or heard yet.
     */
    STARTED,
    /**
     * Frames arrive: the first picture is shown, the first sound played, the first frame recorded.
     */
    RUNNING,
    STOPPING,
    STOPPED,
    /** A cloud, SD or local record played to its end. */
    END,
    START_FAIL,
    STOP_FAIL,
    /**
     * No picture came within the play timeout.
     */
    TIME_OUT,
    /**
     * The stream ended because the device went away.
     */
    DIS_CONNECTED,
    /**
     * The talk ended because the device went away.
     */
    TALK_DIS_CONNECTED,
    /**
     * The free viewing time of a device without live VIP is over.
     */
    NOT_VIP_TIME,
    OTHER_ERROR
}
