package com.velravik.sdk.iotdevice.func.constraint;

import com.velravik.sdk.platform.constant.iotdevice.SupportControlCmd;

/**
 * An argument range that holds only while another command is set to one enum value, e.g. the
 * temperature range of the heating mode.
 */
public class RelateCmdInfo {
    private final SupportControlCmd relateCmd;
    private final int enumValue;
    private final Arg arg;

    public RelateCmdInfo(SupportControlCmd relateCmd, int enumValue, Arg arg) {
        this.relateCmd = relateCmd;
        this.enumValue = enumValue;
        this.arg = arg;
    }

    public SupportControlCmd getRelateCmd() {
        return relateCmd;
    }

    public int getEnumValue() {
        return enumValue;
    }

    public Arg getArg() {
        return arg;
    }
}
