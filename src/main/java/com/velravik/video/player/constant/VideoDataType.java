package com.velravik.video.player.constant;

/**
 * What a player page plays. It travels in bundles and intents (as a Serializable enum).
 */
public enum VideoDataType {
    /** Live video of a camera. */
    ONLINE_IPC,
    /** Live video of an NVR/DVR channel. */
    ONLINE_NVR,
    /** Live video of a camera on a hub. */
    IPC_HUB,
    /** Live video of a doorbell. */
    DOORBELL,
    /** Live video of a garage-door camera. */
    GARAGE,
    /** The cloud recording timeline. */
    CLOUD,
    /** One alarm clip from the cloud. */
    CLOUD_SINGLE,
    /** The SD-card recording timeline. */
    DISK,
    /** A recorded file on the phone. */
    RECORD
}
