package app;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velravik.sdk.platform.constant.device.ProductType;

import stub.platform.ServerState;

/** Seeds devices into the platform stand-in's state (fields: see ServerState.devices). */
public final class DeviceFixtures {
    private DeviceFixtures() {
    }

    /** Adds a device of a product type owned by ownerId, online or offline; returns its record to add fields to. */
    public static JsonObject addDevice(ServerState state, String ownerId, String deviceId, ProductType type, boolean online) {
        JsonObject device = new JsonObject();
        device.addProperty("owner_id", ownerId);
        device.addProperty("alias", type.name().toLowerCase() + " " + deviceId);
        JsonArray types = new JsonArray();
        types.add(type.name());
        device.add("product_types", types);
        device.addProperty("online_type", online ? "ONLINE" : "OFFLINE");
        String deviceType = deviceTypeOf(type);
        if (deviceType != null) {
            device.addProperty("device_type", deviceType);
            device.addProperty("channel_num", 1);
        }
        synchronized (state) {
            state.devices.put(deviceId, device);
        }
        return device;
    }

    /** Adds an accepted share of the device by its owner with the user; permission is the JSON of its DevSharePermissions, "" for none. */
    public static JsonObject addShare(ServerState state, String deviceId, String ownerId, String userId, String permission) {
        JsonObject share = new JsonObject();
        share.addProperty("device_id", deviceId);
        share.addProperty("owner_id", ownerId);
        share.addProperty("user_id", userId);
        share.addProperty("permission", permission);
        share.addProperty("accepted", true);
        synchronized (state) {
            state.shares.add(share);
        }
        return share;
    }

    /** A firmware record of the device in the stand-in: one ROM from 1.0 to 1.1, upgrade_status as given. */
    public static void firmware(ServerState state, String deviceId, int status, boolean forced) {
        JsonObject rom = new JsonObject();
        rom.addProperty("rom_type", 1);
        rom.addProperty("cur_version", "1.0");
        rom.addProperty("new_version", "1.1");
        rom.addProperty("change_log", "Steadier video");
        rom.addProperty("force_update", forced);
        JsonArray roms = new JsonArray();
        roms.add(rom);
        JsonObject record = new JsonObject();
        record.add("roms", roms);
        record.addProperty("upgrade_status", status);
        record.addProperty("upgrade_done_at", System.currentTimeMillis() + 600000);
        synchronized (state) {
            state.firmware.put(deviceId, record);
        }
    }

    /** The DeviceType name of a product that streams video, else null. */
    private static String deviceTypeOf(ProductType type) {
        switch (type) {
            case IPC:
            case DV:
                return "IPC";
            case DOORBELL:
                return "RING";
            case VISUAL_GARAGE_DOOR:
                return "GARAGE_DOOR_OPENER_WITH_CAMERA";
            case NVR:
                return "NVR";
            case DVR:
                return "DVR";
            default:
                return null;
        }
    }
}
