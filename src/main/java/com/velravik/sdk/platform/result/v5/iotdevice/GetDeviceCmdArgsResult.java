/*
 * Turns the reply's per-device command descriptions into IotDeviceConstraint objects, keyed by
 * device id and then by command name. createBy walks the devices and toConstraint builds one
 * constraint per command from its arguments and related commands. toArg maps an argument by its
 * type string, and toSupportControlCmd maps a related command's name to the enum. Entries the SDK
 * cannot read, such as null items, unknown argument types or unknown command names, are dropped
 * rather than failing the whole reply.
 */
package com.velravik.sdk.platform.result.v5.iotdevice;

import com.velravik.sdk.iotdevice.func.constraint.Arg;
import com.velravik.sdk.iotdevice.func.constraint.ArgType;
import com.velravik.sdk.iotdevice.func.constraint.DoubleArgValue;
import com.velravik.sdk.iotdevice.func.constraint.EnumArgValue;
import com.velravik.sdk.iotdevice.func.constraint.IotDeviceConstraint;
import com.velravik.sdk.iotdevice.func.constraint.RelateCmdInfo;
import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.constant.iotdevice.SupportControlCmd;
import com.velravik.sdk.platform.response.v5.iotdevice.GetDeviceCmdArgsResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @hide the commands each device supports, by command name, with what each accepts
 */
public class GetDeviceCmdArgsResult extends PlatformApiResult<GetDeviceCmdArgsResponse> {

    private Map<String, Map<String, IotDeviceConstraint>> constraints;

    public GetDeviceCmdArgsResult(GetDeviceCmdArgsResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetDeviceCmdArgsResponse source) {
        // Rebuilt on each call, so it is empty, never null, when the reply or its body is null.
        constraints = new HashMap<>();
        if (source == null || source.body == null) {
            return;
        }
        for (GetDeviceCmdArgsResponse.DeviceCmdArgs device : source.body) {
            // Devices without an id are skipped. A repeated id replaces the earlier device's
            // commands, since HashMap.put keeps the last value.
            if (device == null || device.device_id == null) {
                continue;
            }
            Map<String, IotDeviceConstraint> cmds = new HashMap<>();
            if (device.cmds != null) {
                for (GetDeviceCmdArgsResponse.CmdInfo info : device.cmds) {
                    if (info != null && info.cmd != null) {
                        cmds.put(info.cmd, toConstraint(info));
                    }
                }
            }
            // Each device's command map is read-only, while the outer map stays a plain HashMap.
            constraints.put(device.device_id, Collections.unmodifiableMap(cmds));
        }
    }

    /** Device id to command name to what the command accepts. */
    public Map<String, Map<String, IotDeviceConstraint>> getConstraints() {
        return constraints;
    }

    private static IotDeviceConstraint toConstraint(GetDeviceCmdArgsResponse.CmdInfo info) {
        List<Arg> args = new ArrayList<>();
        if (info.args != null) {
            for (GetDeviceCmdArgsResponse.ArgInfo argInfo : info.args) {
                Arg arg = toArg(argInfo);
                if (arg != null) {
                    args.add(arg);
                }
            }
        }
        List<RelateCmdInfo> relates = new ArrayList<>();
        if (info.relates != null) {
            for (GetDeviceCmdArgsResponse.RelateInfo relate : info.relates) {
                // A related command is kept only when the entry, a known command name and a
                // readable argument are all present.
                SupportControlCmd relateCmd = relate == null ? null : toSupportControlCmd(relate.relate_cmd);
                Arg arg = relate == null ? null : toArg(relate.arg);
                if (relateCmd != null && arg != null) {
                    relates.add(new RelateCmdInfo(relateCmd, relate.enum_value, arg));
                }
            }
        }
        return new IotDeviceConstraint(args, relates);
    }

    /** Null for an argument of a kind the SDK doesn't know. */
    private static Arg toArg(GetDeviceCmdArgsResponse.ArgInfo info) {
        if (info == null) {
            return null;
        }
        // The type string must match the enum constant's name exactly, so "ENUM" matches but
        // "enum" falls through to null.
        if (ArgType.ENUM.name().equals(info.type)) {
            // A missing value list becomes an empty one, so the EnumArgValue never receives null.
            List<Integer> values = info.enum_values == null ? new ArrayList<Integer>() : info.enum_values;
            return new Arg(ArgType.ENUM, new EnumArgValue(values));
        }
        if (ArgType.DOUBLE.name().equals(info.type)) {
            return new Arg(ArgType.DOUBLE, new DoubleArgValue(info.min_val, info.max_val, info.step_length));
        }
        return null;
    }

    /** Null for a command without a SupportControlCmd constant. */
    public static SupportControlCmd toSupportControlCmd(String name) {
        // Needed because Enum.valueOf throws NullPointerException for a null name.
        if (name == null) {
            return null;
        }
        try {
            return SupportControlCmd.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
