package com.velravik.sdk.iotdevice.func.base;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velravik.sdk.iotdevice.func.base.constants.NightModeSwitch;
import com.velravik.sdk.iotdevice.func.base.result.ControlNightModeFrequencyResult;
import com.velravik.sdk.iotdevice.func.base.result.ControlNightModeSwitchResult;
import com.velravik.sdk.iotdevice.func.base.result.ControlNightModeTimeResult;
import com.velravik.sdk.iotdevice.func.base.result.ObtainIotTimeResult;
import com.velravik.sdk.iotdevice.func.base.result.ObtainIotTimeZoneResult;
import com.velravik.sdk.iotdevice.func.base.result.ObtainNightModeFrequencyResult;
import com.velravik.sdk.iotdevice.func.base.result.ObtainNightModeSwitchResult;
import com.velravik.sdk.iotdevice.func.base.result.ObtainNightModeTimeResult;
import com.velravik.sdk.iotdevice.func.base.result.ObtainSnResult;
import com.velravik.sdk.iotdevice.func.base.result.SetIotTimeResult;
import com.velravik.sdk.iotdevice.func.base.result.SetIotTimeZoneResult;
import com.velravik.sdk.iotdevice.func.constraint.IotDeviceConstraintUtil;
import com.velravik.sdk.platform.constant.device.PowerStatus;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.v5.iotdevice.IotDeviceCmdResult;
import com.velravik.sdk.platform.service.IotDeviceService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

/**
 * A function object: the commands of one kind of IoT device, sent through the platform. It
 * serves the devices of its product types; {@link #install} binds it to one. The functions
 * every IoT device has (serial number, clock, time zone, night mode) live here; the subclasses
 * add their product's own. Every call of a function object that is not installed, or whose
 * device is known not to support the command, ends in a {@link NotSupportFuncException}.
 * The first argument of each call is the platform request id.
 */
public class BaseFunc {
    protected static final String OBTAIN_SN = "OBTAIN_SN";
    protected static final String OBTAIN_NIGHT_MODE_SWITCH = "OBTAIN_NIGHT_MODE_SWITCH";
    protected static final String CONTROL_NIGHT_MODE_SWITCH = "CONTROL_NIGHT_MODE_SWITCH";
    protected static final String OBTAIN_NIGHT_MODE_TIME = "OBTAIN_NIGHT_MODE_TIME";
    protected static final String CONTROL_NIGHT_MODE_TIME = "CONTROL_NIGHT_MODE_TIME";
    protected static final String OBTAIN_NIGHT_MODE_FREQUENCY = "OBTAIN_NIGHT_MODE_FREQUENCY";
    protected static final String CONTROL_NIGHT_MODE_FREQUENCY = "CONTROL_NIGHT_MODE_FREQUENCY";
    protected static final String OBTAIN_IOT_TIME = "OBTAIN_IOT_TIME";
    protected static final String SET_IOT_TIME = "SET_IOT_TIME";
    protected static final String OBTAIN_IOT_TIME_ZONE = "OBTAIN_IOT_TIME_ZONE";
    protected static final String SET_IOT_TIME_ZONE = "SET_IOT_TIME_ZONE";

    private static final String[] BASE_CMDS = {OBTAIN_SN, OBTAIN_NIGHT_MODE_SWITCH,
            CONTROL_NIGHT_MODE_SWITCH, OBTAIN_NIGHT_MODE_TIME, CONTROL_NIGHT_MODE_TIME,
            OBTAIN_NIGHT_MODE_FREQUENCY, CONTROL_NIGHT_MODE_FREQUENCY, OBTAIN_IOT_TIME, SET_IOT_TIME,
            OBTAIN_IOT_TIME_ZONE, SET_IOT_TIME_ZONE};

    private final List<ProductType> mProductTypes;
    private final Set<String> mCmds;
    private Device mDevice;

    public BaseFunc(ProductType... productTypes) {
        this(new String[0], productTypes);
    }

    /**
     * @param cmds the subclass's own commands, besides the ones every IoT device has
     */
    protected BaseFunc(String[] cmds, ProductType... productTypes) {
        mProductTypes = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(productTypes)));
        Set<String> all = new HashSet<>(Arrays.asList(BASE_CMDS));
        all.addAll(Arrays.asList(cmds));
        mCmds = Collections.unmodifiableSet(all);
    }

    /**
     * Binds the function object to a device of one of its product types.
     *
     * @throws NotSupportFuncException for a null device or one of another kind; the function
     *                                 object then stays unbound
     */
    public void install(Device device) throws NotSupportFuncException {
        if (device == null) {
            throw new NotSupportFuncException("No device to install the function on");
        }
        List<ProductType> types = device.getProductTypes();
        if (types != null) {
            for (ProductType type : mProductTypes) {
                if (types.contains(type)) {
                    mDevice = device;
                    return;
                }
            }
        }
        throw new NotSupportFuncException("Device " + device.getDeviceId() + " " + types
                + " is none of " + mProductTypes);
    }

    /** The bound device, null before a successful install. */
    protected Device getDevice() {
        return mDevice;
    }

    /**
     * @hide whether the command is one of this function object's, for the constraint filter
     */
    public boolean hasCmd(String cmd) {
        return mCmds.contains(cmd);
    }

    /**
     * Sends one command to the bound device and emits the state it answers with.
     */
    protected Observable<JsonObject> send(int requestId, String cmd, JsonObject args) {
        if (mDevice == null) {
            return Observable.error(new NotSupportFuncException(
                    "The function is not installed on a device that supports " + cmd));
        }
        if (IotDeviceConstraintUtil.isKnownUnsupported(mDevice.getDeviceId(), cmd)) {
            return Observable.error(new NotSupportFuncException(
                    "Device " + mDevice.getDeviceId() + " does not support " + cmd));
        }
        return IotDeviceService.getService()
                .sendIotDeviceCmd(requestId, mDevice.getDeviceId(), cmd, args)
                .map(new Func1<IotDeviceCmdResult, JsonObject>() {
                    @Override
                    public JsonObject call(IotDeviceCmdResult result) {
                        return result.getBody();
                    }
                });
    }

    /** A field of a device's answer; an answer without it is an error. */
    protected static JsonElement field(JsonObject body, String name) {
        JsonElement element = body.get(name);
        if (element == null || element.isJsonNull()) {
            throw new IllegalStateException("The device's answer has no " + name);
        }
        return element;
    }

    /** A command's arguments with one number. */
    protected static JsonObject args(String name, Number value) {
        JsonObject args = new JsonObject();
        args.addProperty(name, value);
        return args;
    }

    /** The power state of each item (outlet, switch) in an answer, in order. */
    protected static List<PowerStatus> itemsStatus(JsonObject body) {
        List<PowerStatus> items = new ArrayList<>();
        for (JsonElement item : field(body, "items").getAsJsonArray()) {
            items.add(PowerStatus.valueOf(item.getAsString()));
        }
        return items;
    }

    /** On when any item is on, otherwise off. */
    protected static PowerStatus chiefStatus(List<PowerStatus> items) {
        return items.contains(PowerStatus.ON) ? PowerStatus.ON : PowerStatus.OFF;
    }

    /** Whether the item at index (1-based; 0 for all of them) is in the status. */
    protected static boolean itemsIn(List<PowerStatus> items, int index, PowerStatus status) {
        if (index == 0) {
            for (PowerStatus item : items) {
                if (item != status) {
                    return false;
                }
            }
            return !items.isEmpty();
        }
        return index <= items.size() && items.get(index - 1) == status;
    }

    /** The arguments of a power command for the item at index (1-based; 0 for all of them). */
    protected static JsonObject powerArgs(int index, PowerStatus status) {
        JsonObject args = new JsonObject();
        args.addProperty("index", index);
        args.addProperty("power", status.name());
        return args;
    }

    public Observable<ObtainSnResult> obtainSn(int requestId) {
        return send(requestId, OBTAIN_SN, new JsonObject())
                .map(new Func1<JsonObject, ObtainSnResult>() {
                    @Override
                    public ObtainSnResult call(JsonObject body) {
                        return new ObtainSnResult(field(body, "sn").getAsString());
                    }
                });
    }

    public Observable<ObtainNightModeSwitchResult> obtainNightModeSwitch(int requestId) {
        return send(requestId, OBTAIN_NIGHT_MODE_SWITCH, new JsonObject())
                .map(new Func1<JsonObject, ObtainNightModeSwitchResult>() {
                    @Override
                    public ObtainNightModeSwitchResult call(JsonObject body) {
                        return new ObtainNightModeSwitchResult(nightModeSwitch(body));
                    }
                });
    }

    public Observable<ControlNightModeSwitchResult> controlNightModeSwitch(int requestId,
                                                                           NightModeSwitch nightModeSwitch) {
        return send(requestId, CONTROL_NIGHT_MODE_SWITCH, args("night_mode_switch", nightModeSwitch.getValue()))
                .map(new Func1<JsonObject, ControlNightModeSwitchResult>() {
                    @Override
                    public ControlNightModeSwitchResult call(JsonObject body) {
                        return new ControlNightModeSwitchResult(nightModeSwitch(body));
                    }
                });
    }

    /** The night-mode period as minutes of the day, e.g. 22:00 to 07:00 is 1320 to 420. */
    public Observable<ObtainNightModeTimeResult> obtainNightModeTime(int requestId) {
        return send(requestId, OBTAIN_NIGHT_MODE_TIME, new JsonObject())
                .map(new Func1<JsonObject, ObtainNightModeTimeResult>() {
                    @Override
                    public ObtainNightModeTimeResult call(JsonObject body) {
                        return new ObtainNightModeTimeResult(field(body, "start_mins").getAsInt(),
                                field(body, "end_mins").getAsInt());
                    }
                });
    }

    public Observable<ControlNightModeTimeResult> controlNightModeTime(int requestId, int startMins, int endMins) {
        JsonObject args = new JsonObject();
        args.addProperty("start_mins", startMins);
        args.addProperty("end_mins", endMins);
        return send(requestId, CONTROL_NIGHT_MODE_TIME, args)
                .map(new Func1<JsonObject, ControlNightModeTimeResult>() {
                    @Override
                    public ControlNightModeTimeResult call(JsonObject body) {
                        return new ControlNightModeTimeResult(field(body, "start_mins").getAsInt(),
                                field(body, "end_mins").getAsInt());
                    }
                });
    }

    /** How often the device reports during night mode, in seconds. */
    public Observable<ObtainNightModeFrequencyResult> obtainNightModeFrequency(int requestId) {
        return send(requestId, OBTAIN_NIGHT_MODE_FREQUENCY, new JsonObject())
                .map(new Func1<JsonObject, ObtainNightModeFrequencyResult>() {
                    @Override
                    public ObtainNightModeFrequencyResult call(JsonObject body) {
                        return new ObtainNightModeFrequencyResult(field(body, "frequency_secs").getAsInt());
                    }
                });
    }

    public Observable<ControlNightModeFrequencyResult> controlNightModeFrequency(int requestId, int secs) {
        return send(requestId, CONTROL_NIGHT_MODE_FREQUENCY, args("frequency_secs", secs))
                .map(new Func1<JsonObject, ControlNightModeFrequencyResult>() {
                    @Override
                    public ControlNightModeFrequencyResult call(JsonObject body) {
                        return new ControlNightModeFrequencyResult(field(body, "frequency_secs").getAsInt());
                    }
                });
    }

    /** The device's clock, in seconds. */
    public Observable<ObtainIotTimeResult> obtainIotTime(int requestId) {
        return send(requestId, OBTAIN_IOT_TIME, new JsonObject())
                .map(new Func1<JsonObject, ObtainIotTimeResult>() {
                    @Override
                    public ObtainIotTimeResult call(JsonObject body) {
                        return new ObtainIotTimeResult(field(body, "device_time").getAsLong());
                    }
                });
    }

    public Observable<SetIotTimeResult> setIotTime(int requestId, int time) {
        return send(requestId, SET_IOT_TIME, args("device_time", time))
                .map(new Func1<JsonObject, SetIotTimeResult>() {
                    @Override
                    public SetIotTimeResult call(JsonObject body) {
                        return new SetIotTimeResult(field(body, "device_time").getAsLong());
                    }
                });
    }

    /** The device's time zone, by its number in the app's time-zone table. */
    public Observable<ObtainIotTimeZoneResult> obtainIotTimeZone(int requestId) {
        return send(requestId, OBTAIN_IOT_TIME_ZONE, new JsonObject())
                .map(new Func1<JsonObject, ObtainIotTimeZoneResult>() {
                    @Override
                    public ObtainIotTimeZoneResult call(JsonObject body) {
                        return new ObtainIotTimeZoneResult(field(body, "time_zone").getAsInt());
                    }
                });
    }

    public Observable<SetIotTimeZoneResult> setIotTimeZone(int requestId, int timeZone) {
        return send(requestId, SET_IOT_TIME_ZONE, args("time_zone", timeZone))
                .map(new Func1<JsonObject, SetIotTimeZoneResult>() {
                    @Override
                    public SetIotTimeZoneResult call(JsonObject body) {
                        return new SetIotTimeZoneResult(field(body, "time_zone").getAsInt());
                    }
                });
    }

    /** Null for a number the devices don't use. */
    private static NightModeSwitch nightModeSwitch(JsonObject body) {
        return NightModeSwitch.getNightModeSwitch(field(body, "night_mode_switch").getAsInt());
    }
}
