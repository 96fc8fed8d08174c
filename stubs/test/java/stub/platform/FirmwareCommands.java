package stub.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Device firmware commands, answered from {@link ServerState#firmware}. A device without a record
 * gets one on first contact: its "rom_version" (or 1.0.0) as current and newest firmware. Newer
 * firmware is put into the record by whoever runs the stand-in. An upgrade takes
 * {@link #UPGRADE_MILLIS}; a check after that finds the newest firmware installed.
 */
class FirmwareCommands {
    static final int ERROR_NOT_OWNER = 1201;
    static final int ERROR_NO_NEWER_ROM = 1202;
    static final long UPGRADE_MILLIS = 3000;

    static final int STATUS_LATEST = 0;
    static final int STATUS_NEWER = 1;
    static final int STATUS_UPGRADING = 2;
    static final int STATUS_FAILED = 4;

    static final int ROM_DEVICE = 1;
    static final int ROM_WIFI = 0;

    static void register(PlatformServer server) {
        server.on("DeviceRomCheck", FirmwareCommands::check);
        server.on("DeviceRomUpgrade", FirmwareCommands::upgrade);
        server.on("DeviceRomResetUpgradeStatus", FirmwareCommands::resetStatus);
    }

    /** Devices the caller neither owns nor has an accepted share of are left out of the answer. */
    private static JsonArray check(PlatformServer.Call call) throws PlatformServer.Failure {
        String userId = call.state.userId(call);
        if (!call.body.has("device_ids") || call.body.getAsJsonArray("device_ids").size() == 0) {
            throw new PlatformServer.Failure(PlatformServer.ERROR_BAD_REQUEST, "device_ids is required");
        }
        boolean withWifi = call.body.has("upgrade_type") && call.body.get("upgrade_type").getAsInt() == 1;
        JsonArray answer = new JsonArray();
        for (JsonElement id : call.body.getAsJsonArray("device_ids")) {
            String deviceId = id.getAsString();
            if (!ShareCommands.canSee(call.state, userId, deviceId)) {
                continue;
            }
            JsonObject record = record(call.state, deviceId);
            JsonObject entry = new JsonObject();
            entry.addProperty("device_id", deviceId);
            entry.addProperty("upgrade_status", record.get("upgrade_status").getAsInt());
            JsonArray roms = new JsonArray();
            for (JsonElement rom : record.getAsJsonArray("roms")) {
                if (withWifi || rom.getAsJsonObject().get("rom_type").getAsInt() == ROM_DEVICE) {
                    roms.add(rom.deepCopy());
                }
            }
            entry.add("roms", roms);
            answer.add(entry);
        }
        return answer;
    }

    private static JsonObject upgrade(PlatformServer.Call call) throws PlatformServer.Failure {
        String deviceId = ownedDevice(call);
        JsonObject record = record(call.state, deviceId);
        int status = record.get("upgrade_status").getAsInt();
        if (status != STATUS_UPGRADING) {
            if (!hasNewer(record)) {
                throw new PlatformServer.Failure(ERROR_NO_NEWER_ROM, "The firmware is already the newest");
            }
            record.addProperty("upgrade_status", STATUS_UPGRADING);
            record.addProperty("upgrade_done_at", System.currentTimeMillis() + UPGRADE_MILLIS);
        }
        return status(record);
    }

    /** A failed upgrade goes back to "newer available"; any other status stays. */
    private static JsonObject resetStatus(PlatformServer.Call call) throws PlatformServer.Failure {
        String deviceId = ownedDevice(call);
        JsonObject record = record(call.state, deviceId);
        if (record.get("upgrade_status").getAsInt() == STATUS_FAILED) {
            record.addProperty("upgrade_status", hasNewer(record) ? STATUS_NEWER : STATUS_LATEST);
        }
        return status(record);
    }

    private static String ownedDevice(PlatformServer.Call call) throws PlatformServer.Failure {
        String userId = call.state.userId(call);
        if (!call.body.has("device_id")) {
            throw new PlatformServer.Failure(PlatformServer.ERROR_BAD_REQUEST, "device_id is required");
        }
        String deviceId = call.body.get("device_id").getAsString();
        if (!owns(call.state, userId, deviceId)) {
            throw new PlatformServer.Failure(ERROR_NOT_OWNER, "Only the owner can upgrade the device");
        }
        return deviceId;
    }

    private static boolean owns(ServerState state, String userId, String deviceId) {
        JsonObject device = state.devices.get(deviceId);
        return device != null && device.has("owner_id") && userId.equals(device.get("owner_id").getAsString());
    }

    /**
     * The device's record, made on first contact; a finished upgrade is applied here, and the
     * status follows the versions unless an upgrade runs or failed.
     */
    static JsonObject record(ServerState state, String deviceId) {
        JsonObject record = state.firmware.get(deviceId);
        if (record == null) {
            JsonObject device = state.devices.get(deviceId);
            String version = device != null && device.has("rom_version") ? device.get("rom_version").getAsString() : "1.0.0";
            record = new JsonObject();
            JsonArray roms = new JsonArray();
            roms.add(rom(ROM_DEVICE, version));
            roms.add(rom(ROM_WIFI, "1.0.0"));
            record.add("roms", roms);
            record.addProperty("upgrade_status", STATUS_LATEST);
            state.firmware.put(deviceId, record);
        }
        int status = record.has("upgrade_status") ? record.get("upgrade_status").getAsInt() : STATUS_LATEST;
        if (status == STATUS_UPGRADING) {
            if (System.currentTimeMillis() >= record.get("upgrade_done_at").getAsLong()) {
                for (JsonElement rom : record.getAsJsonArray("roms")) {
                    JsonObject r = rom.getAsJsonObject();
                    r.addProperty("cur_version", r.get("new_version").getAsString());
                }
                record.remove("upgrade_done_at");
                record.addProperty("upgrade_status", STATUS_LATEST);
            }
        } else if (status != STATUS_FAILED) {
            record.addProperty("upgrade_status", hasNewer(record) ? STATUS_NEWER : STATUS_LATEST);
        }
        return record;
    }

    private static JsonObject rom(int type, String version) {
        JsonObject rom = new JsonObject();
        rom.addProperty("rom_type", type);
        rom.addProperty("cur_version", version);
        rom.addProperty("new_version", version);
        rom.addProperty("change_log", "");
        rom.addProperty("force_update", false);
        return rom;
    }

    private static boolean hasNewer(JsonObject record) {
        for (JsonElement rom : record.getAsJsonArray("roms")) {
            JsonObject r = rom.getAsJsonObject();
            if (!r.get("cur_version").getAsString().equals(r.get("new_version").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject status(JsonObject record) {
        JsonObject body = new JsonObject();
        body.addProperty("upgrade_status", record.get("upgrade_status").getAsInt());
        return body;
    }
}
