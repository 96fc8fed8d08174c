package stub.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * What the player pages ask the platform besides cloud storage: the battery level each device
 * last reported (a device's "battery" field, 0..100; -1 while it has none).
 */
class PlayerCommands {

    static void register(PlatformServer server) {
        server.on("GetDeviceBattery", PlayerCommands::battery);
    }

    /** One entry per asked device the caller owns or has accepted as shared; the others are left out. */
    private static JsonElement battery(PlatformServer.Call call) throws PlatformServer.Failure {
        String userId = call.state.userId(call);
        if (!call.body.has("device_ids") || call.body.getAsJsonArray("device_ids").size() == 0) {
            throw new PlatformServer.Failure(PlatformServer.ERROR_BAD_REQUEST, "device_ids is empty");
        }
        JsonArray entries = new JsonArray();
        for (JsonElement id : call.body.getAsJsonArray("device_ids")) {
            String deviceId = id.getAsString();
            if (!ShareCommands.canSee(call.state, userId, deviceId)) {
                continue;
            }
            JsonObject device = call.state.devices.get(deviceId);
            JsonObject entry = new JsonObject();
            entry.addProperty("device_id", deviceId);
            entry.addProperty("quality", device.has("battery") ? device.get("battery").getAsInt() : -1);
            entries.add(entry);
        }
        return entries;
    }
}
