package com.velravik.sdk.device.link;

/**
 * Result codes of the device link (stand-in for the native link's codes).
 */
public final class LinkError {
    public static final int OK = 0;
    /** The device can't be reached. */
    public static final int OFFLINE = 30001;
    /** Wrong device user name or password. */
    public static final int AUTH = 30002;
    /** The device doesn't know the command. */
    public static final int UNSUPPORTED = 30003;
    /** A parameter is missing or out of range. */
    public static final int PARAM = 30004;
    /** No room left (all preset points are set). */
    public static final int FULL = 30005;
    /** No such preset point or record. */
    public static final int NOT_FOUND = 30006;

    private LinkError() {
    }
}
