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
