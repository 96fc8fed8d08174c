package com.velravik.sdk.errorcode;

import android.content.Context;
import android.util.SparseArray;

/**
 * Describes the error codes of the platform and of the devices. The platform usually sends its
 * own message with a code; these texts stand in where it sends none.
 */
public class ErrorCodeUtil {
    /** A request whose parameters failed its own check, so it was not sent. */
    public static final int ERROR_PARAMETERS = -1001;
    /** A reply with no body at all. */
    public static final int ERROR_EMPTY_RESPONSE = -1002;
    /** The login token is no longer valid: the user must log in again. */
    public static final int ERROR_TOKEN_INVALID = 1101;

    private static final SparseArray<String> PLATFORM = new SparseArray<>();
    private static final SparseArray<String> DEVICE = new SparseArray<>();

    static {
        PLATFORM.put(ERROR_PARAMETERS, "Invalid request parameters");
        PLATFORM.put(ERROR_EMPTY_RESPONSE, "The server returned no data");
        PLATFORM.put(1000, "Unknown command");
        PLATFORM.put(1001, "Server busy, please try again later");
        PLATFORM.put(ERROR_TOKEN_INVALID, "The login has expired, please log in again");
        PLATFORM.put(2101, "The account does not exist");
        PLATFORM.put(2102, "Incorrect password");
        PLATFORM.put(2105, "The account is already registered");
        PLATFORM.put(2106, "Incorrect verification code");
        PLATFORM.put(2107, "Incorrect captcha");
        PLATFORM.put(2108, "No account is bound to this third-party login");
        // device link codes (com.velravik.sdk.device.link.LinkError)
        DEVICE.put(30001, "The device is offline");
        DEVICE.put(30002, "Wrong device user name or password");
        DEVICE.put(30003, "The device does not support this function");
        DEVICE.put(30004, "Invalid device parameters");
        DEVICE.put(30005, "No more preset points can be added");
        DEVICE.put(30006, "Not found on the device");
    }

    /**
     * The text for a platform code; "Error code N" for a code without one.
     */
    public static String getPlatformErrorCodeDescription(Context context, int code) {
        String description = PLATFORM.get(code);
        return description == null ? "Error code " + code : description;
    }

    /**
     * The text for a device code; empty for a code the devices don't use.
     */
    public static String getDeviceErrorCodeDescription(Context context, int code) {
        String description = DEVICE.get(code);
        return description == null ? "" : description;
    }
}
