package com.velravik.video.cloud.constant;

/**
 * The cloud storage state of a device as the app shows it. Lists sort by declaration order, so the
 * states that need the user come first.
 */
public enum CloudDetailState {
    NOT_SUPPORT,
    NOT_OPEN,
    HAS_EXPIRED,
    NEAR_EXPIRE,
    OPENED_NORMAL
}
