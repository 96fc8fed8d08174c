package com.velravik.sdk.iotdevice.func.constraint;

import java.util.List;

/**
 * What one command of a device accepts: its arguments in order, and the ranges that depend on
 * another command's value (empty when there are none).
 */
public class IotDeviceConstraint {
    private final List<Arg> argList;
    public List<RelateCmdInfo> mRelateCmdInfo;

    public IotDeviceConstraint(List<Arg> argList, List<RelateCmdInfo> relateCmdInfo) {
        this.argList = argList;
        this.mRelateCmdInfo = relateCmdInfo;
    }

    public List<Arg> getArgList() {
        return argList;
    }
}
