/*
 * An unchecked exception that keeps the platform's error code and description apart, so callers
 * can branch on the code while the message still shows both.
 */
package com.velravik.sdk.throwable;

/**
 * A platform reply with a non-zero code.
 */
public class PlatformApiError extends RuntimeException {
    private final int platformErrorCode;
    private final String errorDescription;

    public PlatformApiError(int platformErrorCode, String errorDescription) {
        // The message joins the two, e.g. code 12 with description "x" gives "12: x".
        super(platformErrorCode + ": " + errorDescription);
        this.platformErrorCode = platformErrorCode;
        this.errorDescription = errorDescription;
    }

    public int getPlatformErrorCode() {
        return platformErrorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
