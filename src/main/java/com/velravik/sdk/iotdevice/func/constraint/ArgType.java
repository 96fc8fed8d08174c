package com.velravik.sdk.iotdevice.func.constraint;

/**
 * The kind of an argument a command accepts; the value of the {@link Arg} is an
 * {@link EnumArgValue} or a {@link DoubleArgValue} accordingly.
 */
public enum ArgType {
    ENUM,
    DOUBLE
}
