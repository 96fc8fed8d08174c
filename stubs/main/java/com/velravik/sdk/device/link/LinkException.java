package com.velravik.sdk.device.link;

/**
 * A command the stand-in device refuses, with its {@link LinkError} code.
 */
final class LinkException extends Exception {
    final int code;

    LinkException(int code, String message) {
        super(message);
        this.code = code;
    }
}
