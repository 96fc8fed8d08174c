package com.velravik.video.message.model;

/**
 * The kinds of share system message, seen from the current user.
 */
public enum SystemMessageType {
    /** Someone shares a device with me. */
    OTHER_SHARE_DEVICE_TO_ME,
    /** The owner cancelled a share to me. */
    OTHER_CANCEL_SHARE_TO_ME,
    /** The receiver accepted my share. */
    OTHER_ACCEPT_MY_SHARE,
    /** The receiver rejected my share. */
    OTHER_REJECT_MY_SHARE,
    /** The receiver accepted my share and later gave it up. */
    OTHER_ACCEPT_THEN_CANCEL
}
