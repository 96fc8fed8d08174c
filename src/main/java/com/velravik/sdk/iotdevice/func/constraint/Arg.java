package com.velravik.sdk.iotdevice.func.constraint;

/**
 * One argument of a command with the values it accepts.
 */
public class Arg {
    private final ArgType type;
    private final Object value;

    public Arg(ArgType type, Object value) {
        this.type = type;
        this.value = value;
    }

    public ArgType getType() {
        return type;
    }

    /**
     * An {@link EnumArgValue} for {@link ArgType#ENUM}, a {@link DoubleArgValue} for
     * {@link ArgType#DOUBLE}.
     */
    public Object getValue() {
        return value;
    }
}
