package stub.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.velravik.sdk.device.link.LinkError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The IoT commands. The platform passes a function command (IotDeviceCmd: device_id, cmd, args)
 * to the device; here the device is the record of {@link ServerState#iotStates}, made with the
 * defaults of its product type on first use. Control commands change that state and obtain
 * commands read it; both answer with the fields the command is about. Which commands a device
 * takes follows its product types (GetDeviceCmd names them, GetDeviceCmdArgs adds what their
 * arguments accept, narrowed by the device record's cmd_enums, and control arguments outside that
 * are refused). GetDataStatistics gives
 * hourly means of the air-quality readings the device has reported. Every command needs a device
 * the caller owns or has an accepted share of, and an offline device refuses it; moving a garage
 * door, a share that gives garage control.
 */
public class IotCommands {
    static final int ERROR_CMD_NOT_SUPPORTED = 2501;
    static final int ERROR_BAD_ARG = 2502;
    static final int ERROR_NO_SUCH_SUB_DEVICE = 2503;
    static final int ERROR_NO_PERMISSION = 2504;
    /** The share permission (SharePermission.GARAGE_CONTROL) a sharer needs to move a garage door. */
    private static final int GARAGE_CONTROL = 8;

    /** The commands every IoT device takes. */
    private static final List<String> BASE = Arrays.asList("OBTAIN_SN", "OBTAIN_IOT_TIME", "SET_IOT_TIME",
            "OBTAIN_IOT_TIME_ZONE", "SET_IOT_TIME_ZONE");
    /** The commands of each IoT product type, besides BASE. */
    private static final Map<String, List<String>> CMDS = new LinkedHashMap<>();

    static {
        CMDS.put("SMART_LIGHT", Arrays.asList("OBTAIN_SMART_LIGHT_POWER", "CONTROL_SMART_LIGHT_POWER",
                "OBTAIN_SMART_LIGHT_COLOR", "CONTROL_SMART_LIGHT_COLOR", "OBTAIN_SMART_LIGHT_BRIGHTNESS",
                "CONTROL_SMART_LIGHT_BRIGHTNESS", "CONTROL_SMART_LIGHT_COLOR_THEME",
                "OBTAIN_SMART_LIGHT_DEFINITE_TIME", "CONTROL_SMART_LIGHT_DEFINITE_TIME"));
        CMDS.put("SMART_SOCKET", Arrays.asList("OBTAIN_SMARTSOCKET_POWER", "CONTROL_SMARTSOCKET_POWER",
                "OBTAIN_SMARTSOCKET_CONFIG", "CONTROL_SMARTSOCKET_DEFINITE_TIME", "OBTAIN_SMARTSOCKET_DEFINITE_TIME"));
        CMDS.put("SMART_SWITCH", Arrays.asList("OBTAIN_SMARTSWITCH_POWER", "CONTROL_SMARTSWITCH_POWER",
                "OBTAIN_SMARTSWITCH_CONFIG", "CONTROL_SMARTSWITCH_DEFINITE_TIME", "OBTAIN_SMARTSWITCH_DEFINITE_TIME"));
        CMDS.put("SMART_LOCK", Arrays.asList("OBTAIN_LOCK_STATE", "CONTROL_LOCK_SWITCH", "OBTAIN_LOCK_CONFIG"));
        CMDS.put("DOOR_MAGNET", Arrays.asList("OBTAIN_MAGNET_STATE"));
        CMDS.put("SENSOR_BELL", Arrays.asList("OBTAIN_RING_STATUS", "CONTROL_RING_STATUS"));
        CMDS.put("SMART_CURTAIN", Arrays.asList("CONTROL_INIT_CURTAIN", "OBTAIN_CURTAIN_TRACK", "CONTROL_CURTAIN_TRACK"));
        CMDS.put("VISUAL_GARAGE_DOOR", Arrays.asList("CONTROL_GARAGE_DOOR"));
        CMDS.put("HUB", Arrays.asList("CONTROL_MAKE_PAIR_STATE", "OBTAIN_MAKE_PAIR_STATE", "DELETE_SUB_DEVICE",
                "OBTAIN_GUARD_MODEL", "CONTROL_GUARD_MODEL"));
        CMDS.put("SYLPH", Arrays.asList("OBTAIN_SENSER_AIR_QUALITY", "OBTAIN_NIGHT_MODE_SWITCH",
                "CONTROL_NIGHT_MODE_SWITCH", "OBTAIN_NIGHT_MODE_TIME", "CONTROL_NIGHT_MODE_TIME",
                "OBTAIN_NIGHT_MODE_FREQUENCY", "CONTROL_NIGHT_MODE_FREQUENCY"));
        CMDS.put("TEMPERATURE_CONTROL", Arrays.asList("OBTAIN_TEMPERATURE_CONTROLLER_SWITCH",
                "CONTROL_TEMPERATURE_CONTROLLER_SWITCH", "OBTAIN_MODE_SELECTION", "CONTROL_MODE_SELECTION",
                "OBTAIN_WIND_SPEED", "CONTROL_WIND_SPEED", "OBTAIN_SCENE_MODE", "CONTROL_SCENE_MODE",
                "OBTAIN_TEMPERATURE_UNIT", "CONTROL_TEMPERATURE_UNIT", "OBTAIN_INDOOR_TEMPERATURE",
                "OBTAIN_TEMPERATURE", "CONTROL_TEMPERATURE", "OBTAIN_AUTO_MODE_TEMPERATURE",
                "CONTROL_AUTO_MODE_TEMPERATURE", "CONTROL_TEMPERATURE_DEFINITE_TIME", "OBTAIN_TEMPERATURE_DEFINITE_TIME"));
    }

    /** What the arguments of a command accept, in the wire form of GetDeviceCmdArgs. */
    private static final Map<String, JsonObject> ARGS = new LinkedHashMap<>();

    static {
        ARGS.put("CONTROL_SMART_LIGHT_BRIGHTNESS", constraint(range(0, 100, 1)));
        ARGS.put("CONTROL_SMART_LIGHT_COLOR_THEME", constraint(enumOf(1, 2, 3, 4)));
        ARGS.put("CONTROL_TEMPERATURE_CONTROLLER_SWITCH", constraint(enumOf(0, 1)));
        ARGS.put("CONTROL_MODE_SELECTION", constraint(enumOf(1, 2, 3, 4)));
        ARGS.put("CONTROL_WIND_SPEED", constraint(enumOf(0, 1, 2, 3, 4)));
        ARGS.put("CONTROL_SCENE_MODE", constraint(enumOf(0, 1, 2)));
        ARGS.put("CONTROL_TEMPERATURE_UNIT", constraint(enumOf(0, 1)));
        // set points in degrees Celsius (sent in the thermostat's unit); heating (mode 1) and
        // cooling (mode 2) have their own range
        JsonObject temperature = constraint(range(5, 35, 0.5));
        JsonArray relates = new JsonArray();
        relates.add(relate("CONTROL_MODE_SELECTION", 1, range(5, 30, 0.5)));
        relates.add(relate("CONTROL_MODE_SELECTION", 2, range(16, 35, 0.5)));
        temperature.add("relates", relates);
        ARGS.put("CONTROL_TEMPERATURE", temperature);
        ARGS.put("CONTROL_AUTO_MODE_TEMPERATURE", constraint(range(5, 35, 0.5), range(5, 35, 0.5)));
    }

    static void register(PlatformServer server) {
        server.on("IotDeviceCmd", IotCommands::iotDeviceCmd);
        server.on("GetDeviceCmd", call -> deviceCmds(call, false));
        server.on("GetDeviceCmdArgs", call -> deviceCmds(call, true));
        server.on("GetDataStatistics", IotCommands::dataStatistics);
    }

    // ---- the device's function state

    /**
     * The state of an IoT device, made on first use from the defaults of its product types. Keys
     * are the wire names of the commands' fields; temperatures are kept in degrees Celsius.
     */
    public static JsonObject stateOf(ServerState state, String deviceId) {
        JsonObject st = state.iotStates.get(deviceId);
        if (st != null) {
            return st;
        }
        st = new JsonObject();
        JsonObject device = state.devices.get(deviceId);
        st.addProperty("sn", device != null && device.has("sn") ? str(device, "sn") : deviceId.toUpperCase());
        st.addProperty("clock_offset", 0L);
        st.addProperty("time_zone", 0);
        Set<String> types = productTypes(device);
        if (types.contains("SMART_LIGHT")) {
            st.addProperty("power", "OFF");
            st.addProperty("brightness", 100L);
            st.addProperty("color", 0xFFFFFF);
            st.addProperty("theme", 1);
        }
        // the number of outlets and switches comes from the device list's extend_data
        JsonObject extend = device != null && device.has("extend_data") && device.get("extend_data").isJsonObject()
                ? device.getAsJsonObject("extend_data") : new JsonObject();
        if (types.contains("SMART_SOCKET")) {
            int jacks = extend.has("jack_count") ? extend.get("jack_count").getAsInt() : 1;
            int usbs = extend.has("usb_count") ? extend.get("usb_count").getAsInt() : 0;
            JsonObject config = new JsonObject();
            config.addProperty("jackNum", jacks);
            config.addProperty("usbNum", usbs);
            st.add("config", config);
            st.add("items", offItems(jacks + usbs));
        }
        if (types.contains("SMART_SWITCH")) {
            int switches = extend.has("items_power_statuses")
                    ? Math.max(1, extend.getAsJsonArray("items_power_statuses").size()) : 1;
            JsonObject config = new JsonObject();
            config.addProperty("switch_number", switches);
            st.add("config", config);
            st.add("items", offItems(switches));
        }
        if (types.contains("SMART_LOCK")) {
            st.addProperty("lock_state", "CLOSE");
            JsonObject config = new JsonObject();
            JsonArray features = new JsonArray();
            features.add(1);
            config.add("hw_feature", features);
            st.add("config", config);
        }
        if (types.contains("DOOR_MAGNET")) {
            st.addProperty("magnet_status", 0);
        }
        if (types.contains("SENSOR_BELL")) {
            st.addProperty("ring_status", 1);
        }
        if (types.contains("SMART_CURTAIN")) {
            st.addProperty("track_no", 1);
            st.addProperty("track_value", 0);
        }
        if (types.contains("VISUAL_GARAGE_DOOR")) {
            st.addProperty("door_open", false);
        }
        if (types.contains("HUB")) {
            st.addProperty("pair_state", 0);
            st.addProperty("guard_model", 0);
        }
        if (types.contains("SYLPH")) {
            st.addProperty("pm25", 35.0);
            st.addProperty("hcho", 0.03);
            st.addProperty("humidity", 0.45);
            st.addProperty("temperature", 24.5);
            st.addProperty("night_mode_switch", 0);
            st.addProperty("start_mins", 22 * 60);
            st.addProperty("end_mins", 7 * 60);
            st.addProperty("frequency_secs", 600);
            st.add("readings", new JsonArray());
        }
        if (types.contains("TEMPERATURE_CONTROL")) {
            st.addProperty("switch", 1);
            st.addProperty("mode", 1);
            st.addProperty("wind_speed", 0);
            st.addProperty("scene_mode", 0);
            // the unit it starts in is the one of the device list's extend_data (a TemperatureUnit name)
            st.addProperty("unit", "FAHRENHEIT".equals(str(extend, "unit")) ? 1 : 0);
            st.addProperty("indoor_temperature", 22.0);
            st.addProperty("temperature", 24.0);
            st.addProperty("heating_temperature", 20.0);
            st.addProperty("refrigera_temperature", 26.0);
        }
        if (types.contains("SMART_LIGHT") || types.contains("SMART_SOCKET") || types.contains("SMART_SWITCH")
                || types.contains("TEMPERATURE_CONTROL")) {
            st.add("time_tasks", new JsonArray());
        }
        state.iotStates.put(deviceId, st);
        return st;
    }

    private static JsonElement iotDeviceCmd(PlatformServer.Call call) throws PlatformServer.Failure {
        String userId = call.state.userId(call);
        String deviceId = reachable(call.state, userId, str(call.body, "device_id"));
        if ("OFFLINE".equals(str(call.state.devices.get(deviceId), "online_type"))) {
            // as the device link answers for a device it can't reach
            throw new PlatformServer.Failure(LinkError.OFFLINE, "device " + deviceId + " is offline");
        }
        String cmd = str(call.body, "cmd");
        if (cmd == null || !cmdsOf(call.state.devices.get(deviceId)).contains(cmd)) {
            throw new PlatformServer.Failure(ERROR_CMD_NOT_SUPPORTED, "The device does not support " + cmd);
        }
        JsonObject args = call.body.has("args") && call.body.get("args").isJsonObject()
                ? call.body.getAsJsonObject("args") : new JsonObject();
        checkArgs(cmd, args, call.state, deviceId);
        JsonObject st = stateOf(call.state, deviceId);
        switch (cmd) {
            case "OBTAIN_SN":
                return pick(st, "sn");
            case "SET_IOT_TIME":
                st.addProperty("clock_offset", number(args, "device_time").longValue() - now());
                // fall through: answer with the clock
            case "OBTAIN_IOT_TIME": {
                JsonObject body = new JsonObject();
                body.addProperty("device_time", now() + st.get("clock_offset").getAsLong());
                return body;
            }
            case "SET_IOT_TIME_ZONE":
                return set(st, args, "time_zone");
            case "OBTAIN_IOT_TIME_ZONE":
                return pick(st, "time_zone");

            case "OBTAIN_SMART_LIGHT_POWER":
                return pick(st, "power");
            case "CONTROL_SMART_LIGHT_POWER":
                return set(st, powerArg(args), "power");
            case "OBTAIN_SMART_LIGHT_COLOR":
                return pick(st, "color");
            case "CONTROL_SMART_LIGHT_COLOR": {
                JsonObject color = new JsonObject();
                color.addProperty("color", number(args, "color").intValue() & 0xFFFFFF);
                return set(st, color, "color");
            }
            case "OBTAIN_SMART_LIGHT_BRIGHTNESS":
                return pick(st, "brightness");
            case "CONTROL_SMART_LIGHT_BRIGHTNESS":
                return set(st, args, "brightness");
            case "CONTROL_SMART_LIGHT_COLOR_THEME":
                return set(st, args, "theme");
            case "OBTAIN_SMART_LIGHT_DEFINITE_TIME":
            case "OBTAIN_SMARTSOCKET_DEFINITE_TIME":
            case "OBTAIN_SMARTSWITCH_DEFINITE_TIME":
            case "OBTAIN_TEMPERATURE_DEFINITE_TIME":
                return pick(st, "time_tasks");
            case "CONTROL_SMART_LIGHT_DEFINITE_TIME":
            case "CONTROL_SMARTSOCKET_DEFINITE_TIME":
            case "CONTROL_SMARTSWITCH_DEFINITE_TIME":
            case "CONTROL_TEMPERATURE_DEFINITE_TIME":
                if (!args.has("time_tasks") || !args.get("time_tasks").isJsonArray()) {
                    throw new PlatformServer.Failure(ERROR_BAD_ARG, "time_tasks must be a list");
                }
                return set(st, args, "time_tasks");

            case "OBTAIN_SMARTSOCKET_POWER":
            case "OBTAIN_SMARTSWITCH_POWER":
                return pick(st, "items");
            case "CONTROL_SMARTSOCKET_POWER":
            case "CONTROL_SMARTSWITCH_POWER":
                return switchItems(st, args);
            case "OBTAIN_SMARTSOCKET_CONFIG":
            case "OBTAIN_SMARTSWITCH_CONFIG":
            case "OBTAIN_LOCK_CONFIG":
                return pick(st, "config");

            case "OBTAIN_LOCK_STATE":
                return pick(st, "lock_state");
            case "CONTROL_LOCK_SWITCH":
                return switchLock(call.state, userId, deviceId, st, args);

            case "OBTAIN_MAGNET_STATE":
                return pick(st, "magnet_status");
            case "OBTAIN_RING_STATUS":
                return pick(st, "ring_status");
            case "CONTROL_RING_STATUS":
                return set(st, oneOf(args, "ring_status", 0, 1), "ring_status");

            case "CONTROL_INIT_CURTAIN":
                // calibration runs the curtain along its whole track and leaves it closed
                st.addProperty("track_value", 0);
                return track(st);
            case "OBTAIN_CURTAIN_TRACK":
                return track(st);
            case "CONTROL_CURTAIN_TRACK":
                return moveCurtain(st, args);

            case "CONTROL_GARAGE_DOOR":
                if (!givenByShare(call.state, userId, deviceId, GARAGE_CONTROL)) {
                    throw new PlatformServer.Failure(ERROR_NO_PERMISSION, "The share does not allow moving the door");
                }
                st.addProperty("door_open", !st.get("door_open").getAsBoolean());
                return pick(st, "door_open");

            case "CONTROL_MAKE_PAIR_STATE":
                return set(st, oneOf(args, "pair_state", 0, 1), "pair_state");
            case "OBTAIN_MAKE_PAIR_STATE":
                return pick(st, "pair_state");
            case "DELETE_SUB_DEVICE":
                return deleteSubDevice(call.state, deviceId, args);
            case "OBTAIN_GUARD_MODEL":
                return pick(st, "guard_model");
            case "CONTROL_GUARD_MODEL":
                return set(st, oneOf(args, "guard_model", 0, 1), "guard_model");

            case "OBTAIN_SENSER_AIR_QUALITY":
                recordReading(st);
                return pick(st, "pm25", "hcho", "humidity", "temperature");
            case "OBTAIN_NIGHT_MODE_SWITCH":
                return pick(st, "night_mode_switch");
            case "CONTROL_NIGHT_MODE_SWITCH":
                return set(st, oneOf(args, "night_mode_switch", 0, 1), "night_mode_switch");
            case "OBTAIN_NIGHT_MODE_TIME":
                return pick(st, "start_mins", "end_mins");
            case "CONTROL_NIGHT_MODE_TIME":
                for (String key : new String[]{"start_mins", "end_mins"}) {
                    int mins = number(args, key).intValue();
                    if (mins < 0 || mins >= 24 * 60) {
                        throw new PlatformServer.Failure(ERROR_BAD_ARG, key + " must be a minute of the day");
                    }
                }
                return set(st, args, "start_mins", "end_mins");
            case "OBTAIN_NIGHT_MODE_FREQUENCY":
                return pick(st, "frequency_secs");
            case "CONTROL_NIGHT_MODE_FREQUENCY":
                if (number(args, "frequency_secs").intValue() <= 0) {
                    throw new PlatformServer.Failure(ERROR_BAD_ARG, "frequency_secs must be positive");
                }
                return set(st, args, "frequency_secs");

            case "OBTAIN_TEMPERATURE_CONTROLLER_SWITCH":
                return pick(st, "switch");
            case "CONTROL_TEMPERATURE_CONTROLLER_SWITCH":
                return set(st, args, "switch");
            case "OBTAIN_MODE_SELECTION":
                return pick(st, "mode");
            case "CONTROL_MODE_SELECTION":
                return set(st, args, "mode");
            case "OBTAIN_WIND_SPEED":
                return pick(st, "wind_speed");
            case "CONTROL_WIND_SPEED":
                return set(st, args, "wind_speed");
            case "OBTAIN_SCENE_MODE":
                return pick(st, "scene_mode");
            case "CONTROL_SCENE_MODE":
                return set(st, args, "scene_mode");
            case "OBTAIN_TEMPERATURE_UNIT":
                return pick(st, "unit");
            case "CONTROL_TEMPERATURE_UNIT":
                return set(st, args, "unit");
            case "OBTAIN_INDOOR_TEMPERATURE":
                return temperatures(st, "indoor_temperature");
            case "OBTAIN_TEMPERATURE":
                return temperatures(st, "temperature");
            case "CONTROL_TEMPERATURE":
                st.addProperty("temperature", celsius(st, args, "temperature"));
                return temperatures(st, "temperature");
            case "OBTAIN_AUTO_MODE_TEMPERATURE":
                return temperatures(st, "heating_temperature", "refrigera_temperature");
            case "CONTROL_AUTO_MODE_TEMPERATURE": {
                double heating = celsius(st, args, "heating_temperature");
                double cooling = celsius(st, args, "refrigera_temperature");
                if (heating > cooling) {
                    throw new PlatformServer.Failure(ERROR_BAD_ARG, "The heating set point must not be above the cooling one");
                }
                st.addProperty("heating_temperature", heating);
                st.addProperty("refrigera_temperature", cooling);
                return temperatures(st, "heating_temperature", "refrigera_temperature");
            }
            default:
                throw new PlatformServer.Failure(ERROR_CMD_NOT_SUPPORTED, "The device does not support " + cmd);
        }
    }

    /** Socket or switch items: index 0 switches all of them, 1..n one (args index, power). */
    private static JsonObject switchItems(JsonObject st, JsonObject args) throws PlatformServer.Failure {
        String power = str(powerArg(args), "power");
        int index = number(args, "index").intValue();
        JsonArray items = st.getAsJsonArray("items");
        if (index < 0 || index > items.size()) {
            throw new PlatformServer.Failure(ERROR_BAD_ARG, "No item " + index);
        }
        for (int i = 0; i < items.size(); i++) {
            if (index == 0 || index == i + 1) {
                items.set(i, new JsonPrimitive(power));
            }
        }
        return pick(st, "items");
    }

    /**
     * Locks or unlocks (args action LOCK/UNLOCK, password). result 0 done, 1 wrong password (the
     * owner's is the lock's lock_password, a sharer's the one of the share), 3 the lock is abnormal.
     */
    private static JsonObject switchLock(ServerState state, String userId, String deviceId, JsonObject st,
                                         JsonObject args) throws PlatformServer.Failure {
        String action = str(args, "action");
        if (!"LOCK".equals(action) && !"UNLOCK".equals(action)) {
            throw new PlatformServer.Failure(ERROR_BAD_ARG, "action must be LOCK or UNLOCK");
        }
        JsonObject device = state.devices.get(deviceId);
        String password = null;
        if (userId.equals(str(device, "owner_id"))) {
            password = str(device, "lock_password");
        } else {
            for (JsonObject share : state.shares) {
                if (deviceId.equals(str(share, "device_id")) && userId.equals(str(share, "user_id"))) {
                    password = str(share, "password");
                }
            }
        }
        int result;
        if ("EXCEPTION".equals(str(st, "lock_state"))) {
            result = 3;
        } else if (password == null || password.isEmpty() || !password.equals(str(args, "password"))) {
            result = 1;
        } else {
            st.addProperty("lock_state", "UNLOCK".equals(action) ? "OPEN" : "CLOSE");
            result = 0;
        }
        JsonObject body = pick(st, "lock_state");
        body.addProperty("result", result);
        return body;
    }

    /** OPEN moves the curtain to track_value (0 to 100 percent open), CLOSE shuts it, STOP keeps it. */
    private static JsonObject moveCurtain(JsonObject st, JsonObject args) throws PlatformServer.Failure {
        int state = number(args, "track_state").intValue();
        int value = number(args, "track_value").intValue();
        if (value < 0 || value > 100) {
            throw new PlatformServer.Failure(ERROR_BAD_ARG, "track_value must be 0 to 100");
        }
        if (state == 1) {
            st.addProperty("track_value", value);
        } else if (state == 0) {
            st.addProperty("track_value", 0);
        } else if (state != 2) {
            throw new PlatformServer.Failure(ERROR_BAD_ARG, "track_state must be 0, 1 or 2");
        }
        return track(st);
    }

    private static JsonObject track(JsonObject st) {
        JsonObject track = new JsonObject();
        int value = st.get("track_value").getAsInt();
        track.addProperty("track_no", st.get("track_no").getAsInt());
        track.addProperty("track_state", value > 0 ? 1 : 0);
        track.addProperty("track_value", value);
        JsonObject body = new JsonObject();
        body.add("track", track);
        return body;
    }

    /** Lets go of a sub-device of the hub (args sub_device_id): its record goes away. */
    private static JsonObject deleteSubDevice(ServerState state, String hubId, JsonObject args)
            throws PlatformServer.Failure {
        String subId = str(args, "sub_device_id");
        JsonObject sub = subId == null ? null : state.devices.get(subId);
        if (sub == null || !hubId.equals(str(sub, "hub_device_id"))) {
            throw new PlatformServer.Failure(ERROR_NO_SUCH_SUB_DEVICE, "The hub has no sub-device " + subId);
        }
        state.devices.remove(subId);
        state.iotStates.remove(subId);
        state.shares.removeIf(share -> subId.equals(str(share, "device_id")));
        JsonObject body = new JsonObject();
        body.addProperty("sub_device_id", subId);
        return body;
    }

    // ---- temperatures: kept in Celsius, sent in the controller's unit

    private static boolean fahrenheit(JsonObject st) {
        return st.get("unit").getAsInt() == 1;
    }

    private static JsonObject temperatures(JsonObject st, String... keys) {
        JsonObject body = new JsonObject();
        for (String key : keys) {
            double c = st.get(key).getAsDouble();
            body.addProperty(key, fahrenheit(st) ? toFahrenheit(c) : c);
        }
        return body;
    }

    private static double toFahrenheit(double celsius) {
        return Math.round((celsius * 9 / 5 + 32) * 10) / 10.0;
    }

    /** A range of set points in degrees Celsius, in Fahrenheit. */
    private static void toFahrenheit(JsonObject arg) {
        arg.addProperty("min_val", toFahrenheit(arg.get("min_val").getAsDouble()));
        arg.addProperty("max_val", toFahrenheit(arg.get("max_val").getAsDouble()));
        arg.addProperty("step_length", arg.get("step_length").getAsDouble() * 9 / 5);
    }

    private static double celsius(JsonObject st, JsonObject args, String key) throws PlatformServer.Failure {
        double value = number(args, key).doubleValue();
        return fahrenheit(st) ? Math.round((value - 32) * 5 / 9 * 10) / 10.0 : value;
    }

    // ---- readings of the air-quality meter

    private static void recordReading(JsonObject st) {
        JsonObject reading = pick(st, "pm25", "hcho", "humidity", "temperature");
        reading.addProperty("time", now());
        st.getAsJsonArray("readings").add(reading);
    }

    /**
     * Hourly means of one reading (body device_id, cmd OBTAIN_SENSER_AIR_QUALITY, arg_type PM25,
     * HCHO, Temperature or HUMIDITY, start_time in seconds, count of hours): one entry per hour
     * with readings, its time the start of the hour.
     */
    private static JsonElement dataStatistics(PlatformServer.Call call) throws PlatformServer.Failure {
        String userId = call.state.userId(call);
        String deviceId = reachable(call.state, userId, str(call.body, "device_id"));
        if (!"OBTAIN_SENSER_AIR_QUALITY".equals(str(call.body, "cmd"))
                || !cmdsOf(call.state.devices.get(deviceId)).contains("OBTAIN_SENSER_AIR_QUALITY")) {
            throw new PlatformServer.Failure(ERROR_CMD_NOT_SUPPORTED, "No statistics of " + str(call.body, "cmd"));
        }
        String argType = str(call.body, "arg_type");
        String key = argType == null ? null : argType.toLowerCase();
        if (!Arrays.asList("pm25", "hcho", "temperature", "humidity").contains(key)) {
            throw new PlatformServer.Failure(ERROR_BAD_ARG, "Unknown arg_type " + argType);
        }
        long start = number(call.body, "start_time").longValue();
        int count = number(call.body, "count").intValue();
        JsonArray readings = stateOf(call.state, deviceId).getAsJsonArray("readings");
        JsonArray body = new JsonArray();
        for (int hour = 0; hour < count; hour++) {
            long from = start + hour * 3600L;
            double sum = 0;
            int n = 0;
            for (JsonElement element : readings) {
                long time = element.getAsJsonObject().get("time").getAsLong();
                if (time >= from && time < from + 3600) {
                    sum += element.getAsJsonObject().get(key).getAsDouble();
                    n++;
                }
            }
            if (n > 0) {
                JsonObject item = new JsonObject();
                item.addProperty("time", from);
                item.addProperty("value", sum / n);
                body.add(item);
            }
        }
        return body;
    }

    // ---- which commands a device takes

    /**
     * For each asked-for device (body device_ids): its commands, by name only (GetDeviceCmd) or
     * with what their arguments accept (GetDeviceCmdArgs).
     */
    private static JsonElement deviceCmds(PlatformServer.Call call, boolean withArgs) throws PlatformServer.Failure {
        String userId = call.state.userId(call);
        JsonArray body = new JsonArray();
        JsonArray ids = call.body.has("device_ids") ? call.body.getAsJsonArray("device_ids") : new JsonArray();
        for (JsonElement id : ids) {
            String deviceId = reachable(call.state, userId, id.getAsString());
            JsonArray cmds = new JsonArray();
            for (String cmd : cmdsOf(call.state.devices.get(deviceId))) {
                if (withArgs) {
                    JsonObject info = argsOf(call.state, deviceId, cmd);
                    info.addProperty("cmd", cmd);
                    cmds.add(info);
                } else {
                    cmds.add(cmd);
                }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("device_id", deviceId);
            entry.add("cmds", cmds);
            body.add(entry);
        }
        return body;
    }

    private static Set<String> cmdsOf(JsonObject device) {
        Set<String> cmds = new LinkedHashSet<>();
        for (String type : productTypes(device)) {
            if (CMDS.containsKey(type)) {
                cmds.addAll(BASE);
                cmds.addAll(CMDS.get(type));
            }
        }
        return cmds;
    }

    private static Set<String> productTypes(JsonObject device) {
        Set<String> types = new LinkedHashSet<>();
        JsonElement element = device == null ? null : device.get("product_types");
        if (element != null && element.isJsonArray()) {
            for (JsonElement type : element.getAsJsonArray()) {
                types.add(type.getAsString());
            }
        }
        return types;
    }

    /**
     * Refuses a control argument outside what GetDeviceCmdArgs says the command accepts: the
     * first argument is the command's field (or, for two, the auto-mode set points).
     */
    private static void checkArgs(String cmd, JsonObject args, ServerState state, String deviceId)
            throws PlatformServer.Failure {
        if (!ARGS.containsKey(cmd)) {
            return;
        }
        JsonObject constraint = argsOf(state, deviceId, cmd);
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : args.entrySet()) {
            keys.add(entry.getKey());
        }
        if (cmd.equals("CONTROL_AUTO_MODE_TEMPERATURE")) {
            keys = Arrays.asList("heating_temperature", "refrigera_temperature");
        }
        JsonArray argList = constraint.getAsJsonArray("args");
        JsonObject st = stateOf(state, deviceId);
        for (int i = 0; i < argList.size() && i < keys.size(); i++) {
            JsonObject arg = argList.get(i).getAsJsonObject();
            double value = number(args, keys.get(i)).doubleValue();
            if (constraint.has("relates")) {
                for (JsonElement element : constraint.getAsJsonArray("relates")) {
                    JsonObject relate = element.getAsJsonObject();
                    if (relate.get("relate_cmd").getAsString().equals("CONTROL_MODE_SELECTION")
                            && st.get("mode").getAsInt() == relate.get("enum_value").getAsInt()) {
                        arg = relate.getAsJsonObject("arg");
                    }
                }
            }
            if (arg.get("type").getAsString().equals("ENUM")) {
                boolean accepted = false;
                for (JsonElement accept : arg.getAsJsonArray("enum_values")) {
                    accepted |= accept.getAsInt() == value;
                }
                if (!accepted) {
                    throw new PlatformServer.Failure(ERROR_BAD_ARG, keys.get(i) + " " + value + " is not accepted");
                }
            } else if (value < arg.get("min_val").getAsDouble() || value > arg.get("max_val").getAsDouble()) {
                throw new PlatformServer.Failure(ERROR_BAD_ARG, keys.get(i) + " " + value + " is out of range");
            }
        }
    }

    /**
     * What a command's arguments accept on this device: ARGS, with the first argument's enum
     * values narrowed where the device record's cmd_enums names the command (a model that offers
     * fewer modes, say), and set points in the unit the thermostat is in.
     */
    private static JsonObject argsOf(ServerState state, String deviceId, String cmd) {
        JsonObject device = state.devices.get(deviceId);
        JsonObject info = ARGS.containsKey(cmd) ? ARGS.get(cmd).deepCopy() : constraint();
        JsonElement narrowed = device != null && device.has("cmd_enums") ? device.getAsJsonObject("cmd_enums").get(cmd) : null;
        if (narrowed != null && info.getAsJsonArray("args").size() > 0) {
            info.getAsJsonArray("args").get(0).getAsJsonObject().add("enum_values", narrowed.deepCopy());
        }
        if (cmd.contains("TEMPERATURE") && fahrenheit(stateOf(state, deviceId))) {
            for (JsonElement arg : info.getAsJsonArray("args")) {
                if ("DOUBLE".equals(str(arg.getAsJsonObject(), "type"))) {
                    toFahrenheit(arg.getAsJsonObject());
                }
            }
            for (JsonElement relate : info.has("relates") ? info.getAsJsonArray("relates") : new JsonArray()) {
                toFahrenheit(relate.getAsJsonObject().getAsJsonObject("arg"));
            }
        }
        return info;
    }

    private static JsonObject constraint(JsonObject... args) {
        JsonObject constraint = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject arg : args) {
            list.add(arg);
        }
        constraint.add("args", list);
        return constraint;
    }

    private static JsonObject enumOf(int... values) {
        JsonObject arg = new JsonObject();
        arg.addProperty("type", "ENUM");
        JsonArray list = new JsonArray();
        for (int value : values) {
            list.add(value);
        }
        arg.add("enum_values", list);
        return arg;
    }

    private static JsonObject range(double min, double max, double step) {
        JsonObject arg = new JsonObject();
        arg.addProperty("type", "DOUBLE");
        arg.addProperty("min_val", min);
        arg.addProperty("max_val", max);
        arg.addProperty("step_length", step);
        return arg;
    }

    private static JsonObject relate(String cmd, int enumValue, JsonObject arg) {
        JsonObject relate = new JsonObject();
        relate.addProperty("relate_cmd", cmd);
        relate.addProperty("enum_value", enumValue);
        relate.add("arg", arg);
        return relate;
    }

    // ---- helpers

    /** The device id, when the caller owns the device or has an accepted share of it. */
    private static String reachable(ServerState state, String userId, String deviceId) throws PlatformServer.Failure {
        if (deviceId == null || !ShareCommands.canSee(state, userId, deviceId)) {
            throw new PlatformServer.Failure(DeviceCommands.ERROR_NOT_YOURS, "Not your device: " + deviceId);
        }
        return deviceId;
    }

    /** The owner may do anything; a sharer what the share's permissions switch on. */
    private static boolean givenByShare(ServerState state, String userId, String deviceId, int permission) {
        if (userId.equals(str(state.devices.get(deviceId), "owner_id"))) {
            return true;
        }
        for (JsonObject share : state.shares) {
            if (deviceId.equals(str(share, "device_id")) && userId.equals(str(share, "user_id"))) {
                String permissions = str(share, "permission");
                JsonElement list = permissions == null || permissions.isEmpty() ? null : JsonParser.parseString(permissions);
                if (list != null && list.isJsonArray()) {
                    for (JsonElement p : list.getAsJsonArray()) {
                        JsonObject entry = p.getAsJsonObject();
                        if (entry.get("permission_value").getAsInt() == permission) {
                            return entry.has("status") && entry.get("status").getAsInt() == 1;
                        }
                    }
                }
            }
        }
        return false;
    }

    private static JsonObject pick(JsonObject st, String... keys) {
        JsonObject body = new JsonObject();
        for (String key : keys) {
            body.add(key, st.get(key).deepCopy());
        }
        return body;
    }

    /** Stores the arguments' keys in the state and answers with them. */
    private static JsonObject set(JsonObject st, JsonObject args, String... keys) throws PlatformServer.Failure {
        for (String key : keys) {
            if (!args.has(key) || args.get(key).isJsonNull()) {
                throw new PlatformServer.Failure(ERROR_BAD_ARG, key + " is missing");
            }
        }
        for (String key : keys) {
            st.add(key, args.get(key).deepCopy());
        }
        return pick(st, keys);
    }

    private static JsonObject oneOf(JsonObject args, String key, int... accepted) throws PlatformServer.Failure {
        int value = number(args, key).intValue();
        for (int ok : accepted) {
            if (ok == value) {
                return args;
            }
        }
        throw new PlatformServer.Failure(ERROR_BAD_ARG, key + " " + value + " is not accepted");
    }

    private static JsonObject powerArg(JsonObject args) throws PlatformServer.Failure {
        String power = str(args, "power");
        if (!"ON".equals(power) && !"OFF".equals(power)) {
            throw new PlatformServer.Failure(ERROR_BAD_ARG, "power must be ON or OFF");
        }
        return args;
    }

    private static JsonArray offItems(int count) {
        JsonArray items = new JsonArray();
        for (int i = 0; i < count; i++) {
            items.add("OFF");
        }
        return items;
    }

    private static Number number(JsonObject object, String key) throws PlatformServer.Failure {
        JsonElement element = object.get(key);
        if (element == null || !element.isJsonPrimitive() || !element.getAsJsonPrimitive().isNumber()) {
            throw new PlatformServer.Failure(ERROR_BAD_ARG, key + " must be a number");
        }
        return element.getAsNumber();
    }

    private static String str(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
