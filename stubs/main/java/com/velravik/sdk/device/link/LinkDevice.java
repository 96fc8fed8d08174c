package com.velravik.sdk.device.link;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One stand-in device: its settings per channel, preset points, PTZ position and SD-card records,
 * made on first contact, and the answers to the commands that read and write them.
 */
final class LinkDevice {
    static final int MAX_PRESETS = 6;
    static final long FORMAT_MILLIS = 3000;
    private static final long SD_SIZE = 32L * 1024 * 1024 * 1024;
    /** What one second of recording takes on the card. */
    private static final long BYTES_PER_SECOND = 64 * 1024;
    private static final int RECORD_PLAN = 1;
    private static final int RECORD_ALERT = 2;

    private static final List<String> LEVELS = Arrays.asList("Close", "Low", "Medium", "High");
    private static final List<String> FLIPS = Arrays.asList("UPRIGHT", "HORIZONTAL", "VERTICAL", "TURN180");
    private static final String[] DETECTIONS = {"motion_detection", "opensound_detection",
            "openi2o_detection", "shadow_detection", "smoke_detection", "other_detection", "pir_detection"};

    /** The initial setting of each stored topic. */
    private static final JsonObject DEFAULTS = JsonParser.parseString("{"
            + "\"video\":{\"video_quality\":60},"
            + "\"flip\":{\"flip_type\":\"UPRIGHT\"},"
            + "\"net\":{\"ip_type\":1,\"ipaddr\":\"192.168.1.64\",\"netmask\":\"255.255.255.0\","
            + "\"gateway\":\"192.168.1.1\",\"dns_type\":1,\"dns_name1\":\"192.168.1.1\","
            + "\"dns_name2\":\"8.8.8.8\",\"http_port\":80},"
            + "\"flood_light\":{\"mode\":0,\"brightness\":100,\"has_brightness\":true},"
            + "\"flood_light_conf\":{\"duration\":60,\"has_duration\":true},"
            + "\"alarm\":{\"motion_detection\":\"Medium\",\"opensound_detection\":\"Close\","
            + "\"openi2o_detection\":\"Close\",\"shadow_detection\":\"Close\",\"smoke_detection\":\"Close\","
            + "\"other_detection\":\"Close\",\"pir_detection\":\"Close\",\"has_pir_detection\":false},"
            + "\"motion_track\":{\"status\":\"CLOSE\"},"
            + "\"power_freq\":{\"freq\":\"_50HZ\"},"
            + "\"safe_guard\":{\"status\":0,\"plans\":[{\"plan_num\":1,\"week\":[1,2,3,4,5,6,7],"
            + "\"start_time\":\"00:00:00\",\"end_time\":\"24:00:00\",\"status_open\":true}]},"
            + "\"push_duration\":{\"duration\":300},"
            + "\"led\":{\"status\":1},"
            + "\"voice_warn\":{\"status\":1},"
            + "\"wifi\":{\"essid\":\"Home-WiFi\",\"enc_type\":2,\"pwd\":\"\"},"
            + "\"time\":{\"time_zone\":\"GMT+00:00\",\"has_ntp_server1\":false,\"has_ntp_server2\":false,"
            + "\"ntp_server1\":\"\",\"ntp_server2\":\"\"}"
            + "}").getAsJsonObject();

    /** The networks the device sees. */
    private static final JsonArray ACCESS_POINTS = JsonParser.parseString("["
            + "{\"essid\":\"Home-WiFi\",\"enc_type\":2,\"quality\":80},"
            + "{\"essid\":\"Home-WiFi-5G\",\"enc_type\":2,\"quality\":55},"
            + "{\"essid\":\"Guest\",\"enc_type\":0,\"quality\":30},"
            + "{\"essid\":\"Neighbour\",\"enc_type\":2,\"quality\":10}"
            + "]").getAsJsonArray();

    /** Set and get commands that store and return one topic. */
    private static final Map<String, String> SET_TOPICS = new HashMap<>();
    private static final Map<String, String> GET_TOPICS = new HashMap<>();

    static {
        pair("Flip", "flip");
        pair("NetInfo", "net");
        pair("FloodLight", "flood_light");
        pair("FloodLightConfigure", "flood_light_conf");
        pair("Alarm", "alarm");
        pair("MotionTrackStatus", "motion_track");
        pair("PowerFreq", "power_freq");
        pair("SafeGuard", "safe_guard");
        pair("PushDuration", "push_duration");
        pair("LedStatus", "led");
        pair("VoiceWarnStatus", "voice_warn");
        SET_TOPICS.put("SetVideo", "video");
    }

    private static void pair(String name, String topic) {
        SET_TOPICS.put("Set" + name, topic);
        GET_TOPICS.put("Get" + name, topic);
    }

    final String id;
    private final long createdAtSec;
    private final Map<String, JsonObject> settings = new HashMap<>();
    private final Map<Integer, List<JsonObject>> presets = new HashMap<>();
    /** pan, tilt, zoom per channel. */
    private final Map<Integer, int[]> positions = new HashMap<>();
    /** {start (s), length (s), type} per channel, by start time. */
    private final Map<Integer, List<long[]>> records = new HashMap<>();
    private boolean cardEmptied;
    /** Taken out by DeviceLink.removeCard: the device reports no card and cannot format one. */
    boolean noCard;
    /** The battery level it reports, 0..100; set by DeviceLink.setBattery. */
    int battery = 80;
    private long formatStartedAt = -1;
    private long clockOffsetSec;

    LinkDevice(String id) {
        this.id = id;
        this.createdAtSec = System.currentTimeMillis() / 1000;
    }

    JsonObject handle(String cmd, int channel, JsonObject body) throws LinkException {
        String topic = GET_TOPICS.get(cmd);
        if (topic != null) {
            return setting(channel, topic).deepCopy();
        }
        topic = SET_TOPICS.get(cmd);
        if (topic != null) {
            store(channel, topic, body);
            return new JsonObject();
        }
        switch (cmd) {
            case "GetWifi":
                return wifi(channel);
            case "SetWifi":
                setWifi(channel, body);
                return new JsonObject();
            case "GetBattery": {
                JsonObject reply = new JsonObject();
                reply.addProperty("quality", battery);
                return reply;
            }
            case "GetWifiAp": {
                JsonObject reply = new JsonObject();
                reply.add("wifi_list", ACCESS_POINTS.deepCopy());
                reply.addProperty("wifi_list_count", ACCESS_POINTS.size());
                return reply;
            }
            case "GetTime":
                return time(channel);
            case "SetTime":
                setTime(channel, body);
                return new JsonObject();
            case "PtzCtrl":
                ptz(channel, string(body, "code"));
                return new JsonObject();
            case "GetPSP":
                return getPresets(channel);
            case "SetPSP":
                setPreset(channel, object(body, "psp"));
                return new JsonObject();
            case "CallPSP": {
                JsonObject preset = findPreset(channel, integer(body, "psp_id"));
                JsonArray position = preset.getAsJsonArray("position");
                positions.put(channel, new int[]{position.get(0).getAsInt(), position.get(1).getAsInt(),
                        position.get(2).getAsInt()});
                return new JsonObject();
            }
            case "GetPspImage": {
                int pspId = integer(body, "psp_id");
                findPreset(channel, pspId);
                JsonArray images = new JsonArray();
                images.add("/psp/" + channel + "_" + pspId + ".jpg");
                JsonObject reply = new JsonObject();
                reply.add("image", images);
                return reply;
            }
            case "RecordList":
                return recordList(channel, body);
            case "GetRecordPeriod":
                return recordPeriod(channel, body);
            case "GetBaseInfo": {
                JsonObject reply = sdInfo();
                reply.addProperty("api_ver", "1.0.180101");
                return reply;
            }
            case "ResetDefault":
                settings.clear();
                presets.clear();
                positions.clear();
                return new JsonObject();
            case "SdFormat":
                if (noCard) {
                    throw new LinkException(LinkError.UNSUPPORTED, "no card in the device");
                }
                if (isFormatting()) {
                    throw new LinkException(LinkError.PARAM, "the card is being formatted");
                }
                formatStartedAt = System.currentTimeMillis();
                cardEmptied = true;
                records.clear();
                return new JsonObject();
            case "GetSdcStatus": {
                JsonObject reply = sdInfo();
                long elapsed = formatStartedAt < 0 ? FORMAT_MILLIS : System.currentTimeMillis() - formatStartedAt;
                reply.addProperty("sdc_status", isFormatting() ? 2 : 1);
                reply.addProperty("format_progress", (int) (Math.min(elapsed, FORMAT_MILLIS) * 100 / FORMAT_MILLIS));
                return reply;
            }
            case "GetEapilTemplate": {
                JsonObject reply = new JsonObject();
                String euid = "EU" + Integer.toHexString(id.hashCode());
                reply.addProperty("euid", euid);
                reply.addProperty("template", "eapil;euid=" + euid + ";w=320;h=180;cx=160;cy=90;r=90");
                return reply;
            }
            default:
                throw new LinkException(LinkError.UNSUPPORTED, "unknown command " + cmd);
        }
    }

    /** The quality stored by SetVideo or StartVideo. */
    int videoQuality(int channel) {
        return setting(channel, "video").get("video_quality").getAsInt();
    }

    void setVideoQuality(int channel, int quality) throws LinkException {
        JsonObject body = new JsonObject();
        body.addProperty("video_quality", quality);
        store(channel, "video", body);
    }

    /** The records of a channel, by start time. */
    List<long[]> records(int channel) {
        List<long[]> list = records.get(channel);
        if (list == null) {
            list = new ArrayList<>();
            if (!cardEmptied) {
                addInitialRecords(list);
            }
            records.put(channel, list);
        }
        return list;
    }

    /**
     * The card starts with the three days before first contact and that day up to then: a 30-minute
     * plan record at each full hour and a one-minute alert record at a quarter to.
     */
    private void addInitialRecords(List<long[]> list) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(createdAtSec * 1000);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, -3);
        long start = day.getTimeInMillis() / 1000;
        for (long hour = start; hour + 3600 <= createdAtSec; hour += 3600) {
            list.add(new long[]{hour, 1800, RECORD_PLAN});
            list.add(new long[]{hour + 2700, 60, RECORD_ALERT});
        }
    }

    private boolean isFormatting() {
        return formatStartedAt >= 0 && System.currentTimeMillis() - formatStartedAt < FORMAT_MILLIS;
    }

    private JsonObject sdInfo() {
        long used = 0;
        records(1);
        for (List<long[]> list : records.values()) {
            for (long[] record : list) {
                used += record[1] * BYTES_PER_SECOND;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("sdc_size", noCard ? 0 : SD_SIZE);
        reply.addProperty("sdc_free", noCard ? 0 : Math.max(0, SD_SIZE - used));
        return reply;
    }

    private JsonObject setting(int channel, String topic) {
        JsonObject value = settings.get(channel + "/" + topic);
        return value != null ? value : DEFAULTS.getAsJsonObject(topic);
    }

    private void store(int channel, String topic, JsonObject body) throws LinkException {
        JsonObject merged = setting(channel, topic).deepCopy();
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            if (!entry.getKey().equals("ch_no")) {
                merged.add(entry.getKey(), entry.getValue());
            }
        }
        check(topic, merged);
        settings.put(channel + "/" + topic, merged);
    }

    private void check(String topic, JsonObject value) throws LinkException {
        switch (topic) {
            case "video":
                range(value, "video_quality", 0, 100);
                break;
            case "flip":
                oneOf(value, "flip_type", FLIPS);
                break;
            case "net":
                for (String field : new String[]{"ipaddr", "netmask", "gateway", "dns_name1", "dns_name2"}) {
                    if (!isIpv4(string(value, field))) {
                        throw new LinkException(LinkError.PARAM, field + " is not an IPv4 address");
                    }
                }
                range(value, "http_port", 1, 65535);
                break;
            case "flood_light":
                range(value, "mode", 0, 2);
                range(value, "brightness", 0, 100);
                break;
            case "flood_light_conf":
                range(value, "duration", 1, 24 * 3600);
                break;
            case "alarm":
                for (String field : DETECTIONS) {
                    oneOf(value, field, LEVELS);
                }
                break;
            case "motion_track":
                oneOf(value, "status", Arrays.asList("OPEN", "CLOSE"));
                break;
            case "power_freq":
                oneOf(value, "freq", Arrays.asList("_50HZ", "_60HZ"));
                break;
            case "safe_guard":
                range(value, "status", 0, 1);
                // one all-day plan and up to five custom ones
                if (!value.has("plans") || !value.get("plans").isJsonArray() || value.getAsJsonArray("plans").size() > 6) {
                    throw new LinkException(LinkError.PARAM, "plans must be a list of at most 6");
                }
                break;
            case "push_duration":
                range(value, "duration", 0, 15 * 60);
                break;
            case "led":
            case "voice_warn":
                range(value, "status", 0, 1);
                break;
            default:
                break;
        }
    }

    private JsonObject wifi(int channel) {
        JsonObject wifi = setting(channel, "wifi");
        JsonObject reply = new JsonObject();
        reply.add("essid", wifi.get("essid"));
        reply.add("enc_type", wifi.get("enc_type"));
        JsonObject ap = accessPoint(wifi.get("essid").getAsString());
        reply.addProperty("quality", ap != null ? ap.get("quality").getAsInt() : 0);
        return reply;
    }

    /** The device joins one of the networks it sees; a protected one needs a password. */
    private void setWifi(int channel, JsonObject body) throws LinkException {
        JsonObject ap = accessPoint(string(body, "essid"));
        if (ap == null) {
            throw new LinkException(LinkError.NOT_FOUND, "no network " + string(body, "essid"));
        }
        String pwd = body.has("pwd") && !body.get("pwd").isJsonNull() ? body.get("pwd").getAsString() : "";
        if (ap.get("enc_type").getAsInt() != 0 && pwd.isEmpty()) {
            throw new LinkException(LinkError.PARAM, "the network needs a password");
        }
        JsonObject wifi = new JsonObject();
        wifi.addProperty("essid", ap.get("essid").getAsString());
        wifi.add("enc_type", ap.get("enc_type"));
        wifi.addProperty("pwd", pwd);
        settings.put(channel + "/wifi", wifi);
    }

    private static JsonObject accessPoint(String essid) {
        for (JsonElement element : ACCESS_POINTS) {
            if (element.getAsJsonObject().get("essid").getAsString().equals(essid)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The device clock runs on from the time it was set to. */
    private JsonObject time(int channel) {
        JsonObject reply = setting(channel, "time").deepCopy();
        reply.addProperty("now_time", System.currentTimeMillis() / 1000 + clockOffsetSec);
        return reply;
    }

    private void setTime(int channel, JsonObject body) throws LinkException {
        long nowTime = body.has("now_time") ? body.get("now_time").getAsLong() : 0;
        if (nowTime <= 0) {
            throw new LinkException(LinkError.PARAM, "now_time must be positive");
        }
        JsonObject stored = setting(channel, "time").deepCopy();
        String[] fields = {"time_zone", "ntp_server1", "ntp_server2", "has_ntp_server1", "has_ntp_server2"};
        for (String field : fields) {
            if (body.has(field)) {
                stored.add(field, body.get(field));
            }
        }
        clockOffsetSec = nowTime - System.currentTimeMillis() / 1000;
        settings.put(channel + "/time", stored);
    }

    private int[] position(int channel) {
        int[] position = positions.get(channel);
        if (position == null) {
            position = new int[]{0, 0, 1};
            positions.put(channel, position);
        }
        return position;
    }

    int[] ptzPosition(int channel) {
        return position(channel).clone();
    }

    /** Each move turns 10 degrees (pan -180..180, tilt -90..90); zoom runs 1..10. */
    private void ptz(int channel, String code) throws LinkException {
        int[] position = position(channel);
        switch (code) {
            case "LEFT":
                position[0] = Math.max(-180, position[0] - 10);
                break;
            case "RIGHT":
                position[0] = Math.min(180, position[0] + 10);
                break;
            case "UP":
                position[1] = Math.min(90, position[1] + 10);
                break;
            case "DOWN":
                position[1] = Math.max(-90, position[1] - 10);
                break;
            case "ZOOM_IN":
                position[2] = Math.min(10, position[2] + 1);
                break;
            case "ZOOM_OUT":
                position[2] = Math.max(1, position[2] - 1);
                break;
            case "STOP":
                break;
            default:
                throw new LinkException(LinkError.PARAM, "unknown PTZ code " + code);
        }
    }

    private List<JsonObject> presets(int channel) {
        List<JsonObject> list = presets.get(channel);
        if (list == null) {
            list = new ArrayList<>();
            presets.put(channel, list);
        }
        return list;
    }

    private JsonObject getPresets(int channel) {
        JsonArray array = new JsonArray();
        for (JsonObject preset : presets(channel)) {
            JsonObject copy = preset.deepCopy();
            copy.remove("position");
            array.add(copy);
        }
        JsonObject reply = new JsonObject();
        reply.add("psp", array);
        return reply;
    }

    /**
     * A set point is added at the current PTZ position, or renamed when its id exists; an unset
     * one is deleted.
     */
    private void setPreset(int channel, JsonObject psp) throws LinkException {
        int pspId = integer(psp, "psp_id");
        boolean set = psp.has("is_set") && psp.get("is_set").getAsBoolean();
        List<JsonObject> list = presets(channel);
        JsonObject existing = null;
        for (JsonObject preset : list) {
            if (preset.get("psp_id").getAsInt() == pspId) {
                existing = preset;
            }
        }
        if (!set) {
            if (existing == null) {
                throw new LinkException(LinkError.NOT_FOUND, "no preset " + pspId);
            }
            list.remove(existing);
            return;
        }
        String name = string(psp, "psp_name");
        if (name.isEmpty()) {
            throw new LinkException(LinkError.PARAM, "psp_name is empty");
        }
        if (existing == null) {
            if (list.size() >= MAX_PRESETS) {
                throw new LinkException(LinkError.FULL, "all " + MAX_PRESETS + " presets are set");
            }
            existing = new JsonObject();
            existing.addProperty("psp_id", pspId);
            existing.addProperty("is_set", true);
            int[] position = position(channel);
            JsonArray stored = new JsonArray();
            stored.add(position[0]);
            stored.add(position[1]);
            stored.add(position[2]);
            existing.add("position", stored);
            list.add(existing);
        }
        existing.addProperty("psp_name", name);
        existing.addProperty("psp_default", psp.has("psp_default") && psp.get("psp_default").getAsBoolean());
    }

    private JsonObject findPreset(int channel, int pspId) throws LinkException {
        for (JsonObject preset : presets(channel)) {
            if (preset.get("psp_id").getAsInt() == pspId) {
                return preset;
            }
        }
        throw new LinkException(LinkError.NOT_FOUND, "no preset " + pspId);
    }

    /** get_type 1: up to get_num records that end after last_time, oldest first. */
    private JsonObject recordList(int channel, JsonObject body) throws LinkException {
        int getNum = integer(body, "get_num");
        if (getNum <= 0) {
            throw new LinkException(LinkError.PARAM, "get_num must be positive");
        }
        if (integer(body, "get_type") != 1) {
            throw new LinkException(LinkError.PARAM, "unsupported get_type");
        }
        long lastTime = body.get("last_time").getAsLong();
        JsonArray list = new JsonArray();
        for (long[] record : records(channel)) {
            if (record[0] + record[1] > lastTime && list.size() < getNum) {
                JsonObject item = new JsonObject();
                item.addProperty("start_time", record[0]);
                item.addProperty("length", record[1]);
                item.addProperty("record_type", record[2]);
                list.add(item);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("rec_lists", list);
        return reply;
    }

    /** One status per period from start_time to end_time (ms): 1 when a record overlaps it. */
    private JsonObject recordPeriod(int channel, JsonObject body) throws LinkException {
        long start = body.get("start_time").getAsLong();
        long end = body.get("end_time").getAsLong();
        long period = body.get("period").getAsLong();
        if (period <= 0 || end < start) {
            throw new LinkException(LinkError.PARAM, "bad period");
        }
        int count = (int) ((end - start) / period);
        JsonArray status = new JsonArray();
        List<long[]> list = records(channel);
        for (int i = 0; i < count; i++) {
            long from = (start + i * period) / 1000;
            long to = (start + (i + 1) * period) / 1000;
            int has = 0;
            for (long[] record : list) {
                if (record[0] < to && record[0] + record[1] > from) {
                    has = 1;
                    break;
                }
            }
            status.add(has);
        }
        JsonObject reply = new JsonObject();
        reply.add("status", status);
        return reply;
    }

    private static void range(JsonObject value, String field, int min, int max) throws LinkException {
        if (!value.has(field) || value.get(field).isJsonNull()) {
            throw new LinkException(LinkError.PARAM, field + " is missing");
        }
        int number = value.get(field).getAsInt();
        if (number < min || number > max) {
            throw new LinkException(LinkError.PARAM, field + " must be " + min + ".." + max);
        }
    }

    private static void oneOf(JsonObject value, String field, List<String> allowed) throws LinkException {
        if (!allowed.contains(string(value, field))) {
            throw new LinkException(LinkError.PARAM, field + " must be one of " + allowed);
        }
    }

    static String string(JsonObject body, String field) {
        JsonElement element = body.get(field);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    static int integer(JsonObject body, String field) throws LinkException {
        JsonElement element = body.get(field);
        if (element == null || element.isJsonNull()) {
            throw new LinkException(LinkError.PARAM, field + " is missing");
        }
        return element.getAsInt();
    }

    private static JsonObject object(JsonObject body, String field) throws LinkException {
        JsonElement element = body.get(field);
        if (element == null || !element.isJsonObject()) {
            throw new LinkException(LinkError.PARAM, field + " is missing");
        }
        return element.getAsJsonObject();
    }

    private static boolean isIpv4(String text) {
        String[] parts = text.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (part.isEmpty() || part.length() > 3 || !part.matches("[0-9]+") || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }
}
