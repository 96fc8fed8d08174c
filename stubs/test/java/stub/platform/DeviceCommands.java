package stub.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velravik.sdk.device.link.DeviceLink;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The device commands: the device list, adding, deleting and renaming devices, their time zone,
 * Wi-Fi, make, lock passwords and local users, photo-frame uploads, air link, and the permissions
 * a share can give. Devices are the records of {@link ServerState#devices} (their fields are
 * listed there). A user sees the devices they own and those shared with them through an accepted
 * share of {@link ServerState#shares}; a lock shared with a password keeps it in the share's
 * "password". Commands on a device the caller may not use are refused with ERROR_NOT_YOURS.
 */
class DeviceCommands {
    static final int ERROR_NOT_YOURS = 2401;
    static final int ERROR_NO_SUCH_DEVICE = 2402;
    static final int ERROR_ADDED_BY_OTHER = 2403;
    static final int ERROR_ADDED_BY_SELF = 2404;
    static final int ERROR_BAD_TIME_ZONE = 2405;
    static final int ERROR_NO_AIRLINK = 2406;
    static final int ERROR_NOT_A_LOCK = 2407;

    /** The keys of a device record that the device list hands out as they are. */
    private static final List<String> LISTED = Arrays.asList("alias", "device_type", "product_types", "online_type",
            "hub_device_id", "channel_num", "photo_url", "thumb_urls", "features", "voice_abilities", "flip_type",
            "extend_data");

    static void register(PlatformServer server) {
        server.on("UserDeviceList", DeviceCommands::deviceList);
        server.on("UserSubDeviceList", DeviceCommands::subDeviceList);
        server.on("UserDeviceAdd", DeviceCommands::add);
        server.on("UserDeviceDel", DeviceCommands::delete);
        server.on("UserDeviceEdit", DeviceCommands::rename);
        server.on("GetDeviceTimeInfo", DeviceCommands::timeInfo);
        server.on("SetDeviceTimeInfo", DeviceCommands::setTimeInfo);
        server.on("GetDeviceWifiPass", DeviceCommands::wifiPasswords);
        server.on("GetPhonePutInfo", DeviceCommands::phonePutInfo);
        server.on("GetDeviceBaseInfo", DeviceCommands::baseInfo);
        server.on("GetDeviceAddedOnlineInfo", DeviceCommands::addedOnlineInfo);
        server.on("GetDevClassPermission", DeviceCommands::classPermissions);
        server.on("UserDevShareWithPwd", DeviceCommands::shareLockWithPassword);
        server.on("CheckUserDevPwdNil", DeviceCommands::lockPasswordsNil);
        server.on("ListDevLocalUser", DeviceCommands::localUsers);
        server.on("GetSerialWifiInfo", DeviceCommands::serialWifiInfo);
        server.on("GetDevicesInTargetWifi", DeviceCommands::devicesInWifi);
        ServerState state = server.state();
        DeviceLink.get().setJoinListener((deviceId, ssid, password, checkCode) -> joined(state, deviceId, checkCode));
    }

    // ---- the list

    /** The caller's devices, own first and then shared, one page (page from 1, page_size). */
    private static JsonElement deviceList(PlatformServer.Call call) throws PlatformServer.Failure {
        String userId = call.state.userId(call);
        List<String> visible = new ArrayList<>();
        for (Map.Entry<String, JsonObject> device : call.state.devices.entrySet()) {
            if (userId.equals(str(device.getValue(), "owner_id"))) {
                visible.add(device.getKey());
            }
        }
        for (Map.Entry<String, JsonObject> device : call.state.devices.entrySet()) {
            if (!userId.equals(str(device.getValue(), "owner_id")) && ShareCommands.canSee(call.state, userId, device.getKey())) {
                visible.add(device.getKey());
            }
        }
        JsonArray page = new JsonArray();
        for (String deviceId : page(visible, call)) {
            page.add(listed(call.state, deviceId, userId));
        }
        JsonObject body = new JsonObject();
        body.addProperty("total", visible.size());
        body.add("devices", page);
        return body;
    }

    /** The devices of a hub the caller can see (body device_id: the hub). */
    private static JsonElement subDeviceList(PlatformServer.Call call) throws PlatformServer.Failure {
        String userId = call.state.userId(call);
        String hubId = visibleDevice(call, userId);
        JsonArray devices = new JsonArray();
        for (Map.Entry<String, JsonObject> device : call.state.devices.entrySet()) {
            if (hubId.equals(str(device.getValue(), "hub_device_id")) && ShareCommands.canSee(call.state, userId, device.getKey())) {
                devices.add(listed(call.state, device.getKey(), userId));
            }
        }
        JsonObject body = new JsonObject();
        body.add("devices", devices);
        return body;
    }

    /** A device as the list shows it to the user; a shared one carries the share's permissions. */
    private static JsonObject listed(ServerState state, String deviceId, String userId) {
        JsonObject device = state.devices.get(deviceId);
        JsonObject item = new JsonObject();
        item.addProperty("device_id", deviceId);
        for (String key : LISTED) {
            if (device.has(key)) {
                item.add(key, device.get(key).deepCopy());
            }
        }
        JsonObject owner = state.users.get(str(device, "owner_id"));
        item.addProperty("owner_account", owner == null ? null : str(owner, "user_name"));
        item.addProperty("owner_alias", owner == null ? null : str(owner, "alias"));
        JsonObject share = share(state, deviceId, userId);
        if (share != null) {
            item.addProperty("share_permission", str(share, "permission"));
        }
        return item;
    }

    // ---- adding, deleting, renaming

    /** Binds a device nobody has added to the caller (body device_id, alias). */
    private static JsonElement add(PlatformServer.Call call) throws PlatformServer.Failure {
        String userId = call.state.userId(call);
        JsonObject device = call.state.devices.get(requireText(call.body, "device_id"));
        if (device == null) {
            throw new PlatformServer.Failure(ERROR_NO_SUCH_DEVICE, "The device does not exist");
        }
        String ownerId = str(device, "owner_id");
        if (userId.equals(ownerId)) {
            throw new PlatformServer.Failure(ERROR_ADDED_BY_SELF, "You have added this device already");
        }
        if (ownerId != null) {
            throw new PlatformServer.Failure(ERROR_ADDED_BY_OTHER, "The device is added by another user");
        }
        String alias = requireText(call.body, "alias");
        device.addProperty("owner_id", userId);
        device.addProperty("alias", alias);
        // a device set up by air link keeps the Wi-Fi it was given
        JsonObject airlink = call.state.airlinks.get(str(device, "check_code"));
        if (airlink != null && userId.equals(str(airlink, "user_id"))) {
            device.addProperty("wifi_name", str(airlink, "ssid"));
            device.addProperty("wifi_pass", str(airlink, "password"));
        }
        return null;
    }

    /** Unbinds one of the caller's devices: it loses owner, alias and shares (body device_id). */
    private static JsonElement delete(PlatformServer.Call call) throws PlatformServer.Failure {
        JsonObject device = ownDevice(call);
        String deviceId = str(call.body, "device_id");
        device.remove("owner_id");
        device.remove("alias");
        device.remove("wifi_name");
        device.remove("wifi_pass");
        Iterator<JsonObject> shares = call.state.shares.iterator();
        while (shares.hasNext()) {
            if (deviceId.equals(str(shares.next(), "device_id"))) {
                shares.remove();
            }
        }
        return null;
    }

    /** Renames one of the caller's devices (body device_id, alias). */
    private static JsonElement rename(PlatformServer.Call call) throws PlatformServer.Failure {
        JsonObject device = ownDevice(call);
        device.addProperty("alias", requireText(call.body, "alias"));
        return null;
    }

    // ---- time zone

    /** The device's zone (UTC until one is set) and clock; the offset counts daylight saving when on. */
    private static JsonElement timeInfo(PlatformServer.Call call) throws PlatformServer.Failure {
        JsonObject device = call.state.devices.get(visibleDevice(call, call.state.userId(call)));
        String zoneId = device.has("timezone_id") ? str(device, "timezone_id") : "UTC";
        int dst = device.has("dst_state") ? device.get("dst_state").getAsInt() : 0;
        TimeZone zone = TimeZone.getTimeZone(zoneId);
        JsonObject body = new JsonObject();
        body.addProperty("timezone_id", zoneId);
        body.addProperty("display_name", zone.getDisplayName(Locale.ENGLISH));
        body.addProperty("now_time", System.currentTimeMillis() / 1000);
        body.addProperty("timezone_offset", (zone.getRawOffset() + (dst == 1 ? zone.getDSTSavings() : 0)) / 1000);
        body.addProperty("state", dst);
        return body;
    }

    /** Sets the zone of one of the caller's devices (body device_id, timezone_id, state 0/1). */
    private static JsonElement setTimeInfo(PlatformServer.Call call) throws PlatformServer.Failure {
        JsonObject device = ownDevice(call);
        String zoneId = str(call.body, "timezone_id");
        if (zoneId == null || !Arrays.asList(TimeZone.getAvailableIDs()).contains(zoneId)) {
            throw new PlatformServer.Failure(ERROR_BAD_TIME_ZONE, "Unknown time zone " + zoneId);
        }
        int state = call.body.has("state") ? call.body.get("state").getAsInt() : 0;
        if (state != 0 && state != 1) {
            throw new PlatformServer.Failure(PlatformServer.ERROR_BAD_REQUEST, "state must be 0 or 1");
        }
        device.addProperty("timezone_id", zoneId);
        device.addProperty("dst_state", state);
        return null;
    }

    // ---- Wi-Fi, make, photo frames

    /** The stored Wi-Fi of those asked-for devices the caller owns and that have one (body device_ids). */
    private static JsonElement wifiPasswords(PlatformServer.Call call) throws PlatformServer.Failure {
        String userId = call.state.userId(call);
        List<JsonObject> found = new ArrayList<>();
        for (String deviceId : ids(call.body)) {
            JsonObject device = call.state.devices.get(deviceId);
            if (device != null && userId.equals(str(device, "owner_id")) && device.has("wifi_name")) {
                JsonObject entry = new JsonObject();
                entry.addProperty("device_id", deviceId);
                entry.addProperty("wifi_name", str(device, "wifi_name"));
                entry.addProperty("wifi_pass", str(device, "wifi_pass"));
                found.add(entry);
            }
        }
        JsonArray body = new JsonArray();
        for (JsonObject entry : page(found, call)) {
            body.add(entry);
        }
        return body;
    }

    /** An upload place, valid for an hour, per asked-for photo frame; all must be visible frames. */
    private static JsonElement phonePutInfo(PlatformServer.Call call) throws PlatformServer.Failure {
        String userId = call.state.userId(call);
        List<JsonObject> places = new ArrayList<>();
        for (String deviceId : ids(call.body)) {
            if (!ShareCommands.canSee(call.state, userId, deviceId)) {
                throw new PlatformServer.Failure(ERROR_NOT_YOURS, "Not your device: " + deviceId);
            }
            if (!hasProductType(call.state.devices.get(deviceId), "SMART_PHOTO")) {
                throw new PlatformServer.Failure(PlatformServer.ERROR_BAD_REQUEST, deviceId + " is no photo frame");
            }
            JsonObject place = new JsonObject();
            place.addProperty("device_id", deviceId);
            place.addProperty("put_url", "/ephone/" + deviceId + "/" + UUID.randomUUID());
            place.addProperty("expire_time", System.currentTimeMillis() / 1000 + 3600);
            places.add(place);
        }
        JsonArray body = new JsonArray();
        for (JsonObject place : page(places, call)) {
            body.add(place);
        }
        return body;
    }

    /** The maker and model of a device the caller can see. */
    private static JsonElement baseInfo(PlatformServer.Call call) throws PlatformServer.Failure {
        JsonObject device = call.state.devices.get(visibleDevice(call, call.state.userId(call)));
        JsonObject body = new JsonObject();
        body.addProperty("factory_name", str(device, "factory_name"));
        body.addProperty("product_mode", str(device, "product_mode"));
        body.addProperty("photo_path", str(device, "factory_photo"));
        return body;
    }

    /** Whether any device id exists, who added it and whether it is online (body device_id). */
    private static JsonElement addedOnlineInfo(PlatformServer.Call call) throws PlatformServer.Failure {
        String userId = call.state.userId(call);
        String deviceId = requireText(call.body, "device_id");
        JsonObject device = call.state.devices.get(deviceId);
        JsonObject body = new JsonObject();
        body.addProperty("device_id", deviceId);
        if (device == null) {
            body.addProperty("existed_state", "ID_NOT_EXISTED");
            return body;
        }
        String ownerId = str(device, "owner_id");
        JsonObject owner = ownerId == null ? null : call.state.users.get(ownerId);
        body.addProperty("existed_state", "ID_EXISTED");
        body.addProperty("added_state", ownerId == null ? "NOT_ADDED" : userId.equals(ownerId) ? "SELF_ADDED" : "OTHER_ADDED");
        body.addProperty("online_type", device.has("online_type") ? str(device, "online_type") : "OFFLINE");
        body.addProperty("owner_name", owner == null ? "" : str(owner, "user_name"));
        return body;
    }

    // ---- sharing: permissions and locks

    /**
     * What a share can give, per asked-for product type (body product_types): watching live is
     * always given (type 2); the rest may be switched (type 1) and start off.
     */
    private static JsonElement classPermissions(PlatformServer.Call call) throws PlatformServer.Failure {
        call.state.userId(call);
        JsonArray body = new JsonArray();
        JsonElement types = call.body.get("product_types");
        if (types == null || !types.isJsonArray()) {
            throw new PlatformServer.Failure(PlatformServer.ERROR_BAD_REQUEST, "product_types is missing");
        }
        for (JsonElement type : types.getAsJsonArray()) {
            JsonArray permissions = new JsonArray();
            permissions.add(permission(1, 2, 1));
            for (int value : switchable(type.getAsString())) {
                permissions.add(permission(value, 1, 0));
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("product_type", type.getAsString());
            entry.add("permissions", permissions);
            body.add(entry);
        }
        return body;
    }

    /** The SharePermission values besides live watching that a product type can be given. */
    private static int[] switchable(String productType) {
        switch (productType) {
            case "IPC":
            case "DV":
            case "NVR":
            case "DVR":
                return new int[]{2, 3, 4, 5, 6, 7};
            case "DOORBELL":
                return new int[]{2, 4, 5, 6, 7, 9};
            case "VISUAL_GARAGE_DOOR":
                return new int[]{2, 4, 5, 6, 7, 8};
            default:
                return new int[]{4, 5};
        }
    }

    private static JsonObject permission(int value, int type, int status) {
        JsonObject permission = new JsonObject();
        permission.addProperty("permission_value", value);
        permission.addProperty("type", type);
        permission.addProperty("status", status);
        permission.addProperty("update_time", System.currentTimeMillis());
        return permission;
    }

    /**
     * The owner of a lock shares it with a user and an unlock password (action 1, an invitation
     * as every share), or takes the share back (action 2, password given again as a check).
     */
    private static JsonElement shareLockWithPassword(PlatformServer.Call call) throws PlatformServer.Failure {
        JsonObject device = ownDevice(call);
        String deviceId = str(call.body, "device_id");
        String ownerId = str(device, "owner_id");
        if (!hasProductType(device, "SMART_LOCK")) {
            throw new PlatformServer.Failure(ERROR_NOT_A_LOCK, "The device is no smart lock");
        }
        String userId = ShareCommands.userIdOf(call.state, str(call.body, "user_name"));
        if (userId == null) {
            throw new PlatformServer.Failure(ShareCommands.ERROR_NO_USER, "The account does not exist");
        }
        if (userId.equals(ownerId)) {
            throw new PlatformServer.Failure(ShareCommands.ERROR_SHARE_TO_SELF, "You can't share with yourself");
        }
        String password = requireText(call.body, "password");
        JsonObject share = share(call.state, deviceId, userId);
        int action = call.body.has("action") ? call.body.get("action").getAsInt() : 0;
        if (action == 1) {
            if (share != null) {
                throw new PlatformServer.Failure(ShareCommands.ERROR_INVITATION_WAITING, "The lock is shared with this user already");
            }
            share = new JsonObject();
            share.addProperty("device_id", deviceId);
            share.addProperty("owner_id", ownerId);
            share.addProperty("user_id", userId);
            share.addProperty("permission", call.body.has("permission") ? str(call.body, "permission") : "");
            share.addProperty("accepted", false);
            share.addProperty("password", password);
            call.state.shares.add(share);
            MessageCommands.addShareMessage(call.state, userId, ownerId, deviceId, ShareCommands.ACTION_SHARED);
            return null;
        }
        if (action == 2) {
            if (share == null || !password.equals(str(share, "password"))) {
                throw new PlatformServer.Failure(ShareCommands.ERROR_NO_SHARE, "The lock is not shared with this user and password");
            }
            call.state.shares.remove(share);
            MessageCommands.addShareMessage(call.state, userId, ownerId, deviceId, ShareCommands.ACTION_OWNER_CANCELLED);
            return null;
        }
        throw new PlatformServer.Failure(PlatformServer.ERROR_BAD_REQUEST, "action must be 1 or 2");
    }

    /**
     * For each asked-for lock the caller can use, whether the caller has no password for it yet:
     * the owner's is the lock's lock_password, a sharer's the one of the share.
     */
    private static JsonElement lockPasswordsNil(PlatformServer.Call call) throws PlatformServer.Failure {
        String userId = call.state.userId(call);
        JsonArray body = new JsonArray();
        for (String deviceId : ids(call.body)) {
            if (!ShareCommands.canSee(call.state, userId, deviceId)) {
                throw new PlatformServer.Failure(ERROR_NOT_YOURS, "Not your device: " + deviceId);
            }
            JsonObject device = call.state.devices.get(deviceId);
            String password = userId.equals(str(device, "owner_id"))
                    ? str(device, "lock_password") : str(share(call.state, deviceId, userId), "password");
            JsonObject entry = new JsonObject();
            entry.addProperty("device_id", deviceId);
            entry.addProperty("is_nil", password == null || password.isEmpty());
            body.add(entry);
        }
        return body;
    }

    /** The users a lock the caller can see keeps itself. */
    private static JsonElement localUsers(PlatformServer.Call call) throws PlatformServer.Failure {
        JsonObject device = call.state.devices.get(visibleDevice(call, call.state.userId(call)));
        return device.has("local_users") ? device.get("local_users").deepCopy() : new JsonArray();
    }

    // ---- air link

    /**
     * Starts an air-link session for the caller (body account_name, language, ssid, password,
     * bssid): serial_wifi_info is the Base64 of {ssid, password, bssid, language, check_code}.
     */
    private static JsonElement serialWifiInfo(PlatformServer.Call call) throws PlatformServer.Failure {
        String userId = call.state.userId(call);
        String ssid = requireText(call.body, "ssid");
        String checkCode = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        JsonObject session = new JsonObject();
        session.addProperty("user_id", userId);
        session.addProperty("ssid", ssid);
        session.addProperty("password", str(call.body, "password"));
        call.state.airlinks.put(checkCode, session);
        JsonObject info = new JsonObject();
        info.addProperty("ssid", ssid);
        info.addProperty("password", str(call.body, "password"));
        info.add("bssid", call.body.has("bssid") ? call.body.get("bssid").deepCopy() : new JsonArray());
        info.addProperty("language", str(call.body, "language"));
        info.addProperty("check_code", checkCode);
        JsonObject body = new JsonObject();
        body.addProperty("serial_wifi_info", Base64.getEncoder().encodeToString(info.toString().getBytes(StandardCharsets.UTF_8)));
        body.addProperty("check_code", checkCode);
        return body;
    }

    /**
     * A device that heard an air link (the device-link stand-in) reports itself: it is online and
     * joined by that check code. A device the state has no record of gets one, as nobody's camera.
     */
    private static void joined(ServerState state, String deviceId, String checkCode) {
        synchronized (state) {
            JsonObject device = state.devices.get(deviceId);
            if (device == null) {
                device = new JsonObject();
                device.addProperty("device_type", "IPC");
                JsonArray types = new JsonArray();
                types.add("IPC");
                device.add("product_types", types);
                device.addProperty("channel_num", 1);
                state.devices.put(deviceId, device);
            }
            device.addProperty("online_type", "ONLINE");
            device.addProperty("check_code", checkCode);
        }
    }

    /** The ids of the devices that joined by the caller's session with the check code, one page. */
    private static JsonElement devicesInWifi(PlatformServer.Call call) throws PlatformServer.Failure {
        String userId = call.state.userId(call);
        String checkCode = str(call.body, "check_code");
        JsonObject session = checkCode == null ? null : call.state.airlinks.get(checkCode);
        if (session == null || !userId.equals(str(session, "user_id"))) {
            throw new PlatformServer.Failure(ERROR_NO_AIRLINK, "Unknown check code");
        }
        List<String> joined = new ArrayList<>();
        for (Map.Entry<String, JsonObject> device : call.state.devices.entrySet()) {
            if (checkCode.equals(str(device.getValue(), "check_code"))) {
                joined.add(device.getKey());
            }
        }
        JsonArray ids = new JsonArray();
        for (String deviceId : page(joined, call)) {
            ids.add(deviceId);
        }
        JsonObject body = new JsonObject();
        body.add("device_ids", ids);
        return body;
    }

    // ---- helpers

    /** The device of body device_id, which the caller must own. */
    private static JsonObject ownDevice(PlatformServer.Call call) throws PlatformServer.Failure {
        String userId = call.state.userId(call);
        JsonObject device = call.state.devices.get(requireText(call.body, "device_id"));
        if (device == null || !userId.equals(str(device, "owner_id"))) {
            throw new PlatformServer.Failure(ERROR_NOT_YOURS, "Not your device");
        }
        return device;
    }

    /** The id of body device_id, a device the user owns or has been shared. */
    private static String visibleDevice(PlatformServer.Call call, String userId) throws PlatformServer.Failure {
        String deviceId = requireText(call.body, "device_id");
        if (!ShareCommands.canSee(call.state, userId, deviceId)) {
            throw new PlatformServer.Failure(ERROR_NOT_YOURS, "Not your device");
        }
        return deviceId;
    }

    private static JsonObject share(ServerState state, String deviceId, String userId) {
        for (JsonObject share : state.shares) {
            if (deviceId.equals(str(share, "device_id")) && userId.equals(str(share, "user_id"))) {
                return share;
            }
        }
        return null;
    }

    private static boolean hasProductType(JsonObject device, String type) {
        JsonElement types = device == null ? null : device.get("product_types");
        if (types == null || !types.isJsonArray()) {
            return false;
        }
        for (JsonElement element : types.getAsJsonArray()) {
            if (type.equals(element.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The page the request's page (from 1) and page_size pick; page_size 0 means all. */
    private static <T> List<T> page(List<T> all, PlatformServer.Call call) {
        int page = Math.max(1, call.request.has("page") ? call.request.get("page").getAsInt() : 1);
        long size = call.request.has("page_size") ? call.request.get("page_size").getAsLong() : 0;
        if (size <= 0) {
            return all;
        }
        long from = (page - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    private static List<String> ids(JsonObject body) throws PlatformServer.Failure {
        JsonElement ids = body.get("device_ids");
        if (ids == null || !ids.isJsonArray()) {
            throw new PlatformServer.Failure(PlatformServer.ERROR_BAD_REQUEST, "device_ids is missing");
        }
        List<String> list = new ArrayList<>();
        for (JsonElement id : ids.getAsJsonArray()) {
            list.add(id.getAsString());
        }
        return list;
    }

    private static String requireText(JsonObject body, String key) throws PlatformServer.Failure {
        String value = str(body, key);
        if (value == null || value.trim().isEmpty()) {
            throw new PlatformServer.Failure(PlatformServer.ERROR_BAD_REQUEST, key + " is missing");
        }
        return value;
    }

    private static String str(JsonObject object, String key) {
        return object == null ? null : ShareCommands.str(object, key);
    }
}
