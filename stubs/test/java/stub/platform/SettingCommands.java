package stub.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

/**
 * The device-settings commands of the platform that no other area answers: the time-zone table
 * a device can be set to, and a user's smart-lock password (the owner's is the device's
 * lock_password, a sharer's the password of the share, as DeviceCommands and IotCommands read
 * them).
 */
class SettingCommands {
    static final int ERROR_WRONG_LOCK_PASSWORD = 2901;
    static final int ERROR_BAD_LOCK_PASSWORD = 2902;
    static final int ERROR_NO_LOCK = 2903;

    private static final String[] REGIONS = {"Africa/", "America/", "Asia/", "Atlantic/", "Australia/",
            "Europe/", "Indian/", "Pacific/"};

    static void register(PlatformServer server) {
        server.on("ListTimeZone", SettingCommands::listTimeZone);
        server.on("SetUserDevPwd", SettingCommands::setLockPassword);
        server.on("CheckUserDevPwd", SettingCommands::checkLockPassword);
    }

    /**
     * Body device_id, password (6 digits), old_password, user_password: a new password is taken
     * when none is set, when old_password is the current one, or when user_password is the
     * caller's account password.
     */
    private static JsonElement setLockPassword(PlatformServer.Call call) throws PlatformServer.Failure {
        JsonObject holder = lockPasswordHolder(call);
        String key = holder == call.state.devices.get(str(call.body, "device_id")) ? "lock_password" : "password";
        String current = str(holder, key);
        String password = str(call.body, "password");
        if (password == null || !password.matches("[0-9]{6}")) {
            throw new PlatformServer.Failure(ERROR_BAD_LOCK_PASSWORD, "The password must be 6 digits");
        }
        JsonObject user = call.state.users.get(call.state.userId(call));
        boolean allowed = current == null || current.isEmpty()
                || current.equals(str(call.body, "old_password"))
                || (str(user, "user_pass") != null && str(user, "user_pass").equals(str(call.body, "user_password")));
        if (!allowed) {
            throw new PlatformServer.Failure(ERROR_WRONG_LOCK_PASSWORD, "Incorrect password");
        }
        holder.addProperty(key, password);
        return null;
    }

    /** Body device_id, password: fails unless it is the caller's password of the lock. */
    private static JsonElement checkLockPassword(PlatformServer.Call call) throws PlatformServer.Failure {
        JsonObject holder = lockPasswordHolder(call);
        String key = holder == call.state.devices.get(str(call.body, "device_id")) ? "lock_password" : "password";
        String current = str(holder, key);
        if (current == null || current.isEmpty() || !current.equals(str(call.body, "password"))) {
            throw new PlatformServer.Failure(ERROR_WRONG_LOCK_PASSWORD, "Incorrect password");
        }
        return null;
    }

    /** The record holding the caller's password of the lock: the device for its owner, else the accepted share. */
    private static JsonObject lockPasswordHolder(PlatformServer.Call call) throws PlatformServer.Failure {
        String userId = call.state.userId(call);
        String deviceId = str(call.body, "device_id");
        JsonObject device = deviceId == null ? null : call.state.devices.get(deviceId);
        if (device == null || !isLock(device)) {
            throw new PlatformServer.Failure(ERROR_NO_LOCK, "No such smart lock");
        }
        if (userId.equals(str(device, "owner_id"))) {
            return device;
        }
        for (JsonObject share : call.state.shares) {
            if (deviceId.equals(str(share, "device_id")) && userId.equals(str(share, "user_id"))
                    && share.has("accepted") && share.get("accepted").getAsBoolean()) {
                return share;
            }
        }
        throw new PlatformServer.Failure(ERROR_NO_LOCK, "No such smart lock");
    }

    private static boolean isLock(JsonObject device) {
        JsonElement types = device.get("product_types");
        if (types != null && types.isJsonArray()) {
            for (JsonElement type : types.getAsJsonArray()) {
                if ("SMART_LOCK".equals(type.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String str(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }

    /**
     * The zones of the JDK's table in the inhabited regions, plus UTC, westmost first: id, name
     * (the id's city part) and raw offset in seconds. Needs a signed-in caller.
     */
    private static JsonElement listTimeZone(PlatformServer.Call call) throws PlatformServer.Failure {
        call.state.userId(call);
        List<TimeZone> zones = new ArrayList<>();
        zones.add(TimeZone.getTimeZone("UTC"));
        for (String id : TimeZone.getAvailableIDs()) {
            for (String region : REGIONS) {
                if (id.startsWith(region)) {
                    zones.add(TimeZone.getTimeZone(id));
                    break;
                }
            }
        }
        Collections.sort(zones, new Comparator<TimeZone>() {
            @Override
            public int compare(TimeZone a, TimeZone b) {
                int byOffset = Integer.compare(a.getRawOffset(), b.getRawOffset());
                return byOffset != 0 ? byOffset : a.getID().compareTo(b.getID());
            }
        });
        JsonArray list = new JsonArray();
        for (TimeZone zone : zones) {
            JsonObject entry = new JsonObject();
            entry.addProperty("timezone_id", zone.getID());
            String id = zone.getID();
            entry.addProperty("timezone_name", id.substring(id.lastIndexOf('/') + 1).replace('_', ' '));
            entry.addProperty("timezone_offset", zone.getRawOffset() / 1000);
            list.add(entry);
        }
        return list;
    }
}
