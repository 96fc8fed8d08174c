package com.velravik.sdk.iotdevice.func.base;

/**
 * The device is not of a kind the function object serves, or does not support the command.
 */
public class NotSupportFuncException extends Exception {

    public NotSupportFuncException(String message) {
        super(message);
    }
}
