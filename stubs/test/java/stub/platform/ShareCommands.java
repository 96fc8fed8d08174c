package stub.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The device-sharing commands, kept in {@link ServerState#shares}. Sharing is an invitation: the
 * share waits until the receiver agrees (HandleUserDeviceShare) and only then gives the device to
 * them. Each step tells the other party by a share system message (msg_type 1), whose action says
 * what happened: 1 shared with you, 2 owner stopped sharing, 3 receiver accepted, 4 receiver
 * refused, 5 receiver removed the device. Users are found by their "user_name" (account).
 */
class ShareCommands {
    static final int ERROR_NO_DEVICE = 2301;
    static final int ERROR_NO_USER = 2302;
    static final int ERROR_SHARE_TO_SELF = 2303;
    static final int ERROR_INVITATION_WAITING = 2304;
    static final int ERROR_NO_SHARE = 2305;
    static final int ERROR_HANDLED = 2306;

    static final int ACTION_SHARED = 1;
    static final int ACTION_OWNER_CANCELLED = 2;
    static final int ACTION_ACCEPTED = 3;
    static final int ACTION_REFUSED = 4;
    static final int ACTION_SHARER_REMOVED = 5;

    static void register(PlatformServer server) {
        server.on("UserDeviceShare", ShareCommands::shareOrCancel);
        server.on("ListDeviceSharer", ShareCommands::listSharers);
        server.on("DelDeviceSharer", ShareCommands::deleteSharer);
        server.on("HandleUserDeviceShare", ShareCommands::handleInvitation);
        server.on("UserDeviceShareDel", ShareCommands::leaveShare);
        server.on("GetDeviceSharePermission", ShareCommands::sharePermission);
    }

    /**
     * Each entry is carried out on its own and answered with its own code, so one bad entry does
     * not stop the others. Sharing again a device whose share was accepted updates its permissions.
     */
    private static JsonElement shareOrCancel(PlatformServer.Call call) throws PlatformServer.Failure {
        String ownerId = call.state.userId(call);
        JsonArray answers = new JsonArray();
        for (JsonElement element : call.body.getAsJsonArray("shares")) {
            JsonObject entry = element.getAsJsonObject();
            String deviceId = str(entry, "device_id");
            String userName = str(entry, "user_name");
            int action = entry.get("action").getAsInt();
            JsonObject answer = new JsonObject();
            answer.addProperty("device_id", deviceId);
            answer.addProperty("user_name", userName);
            answer.addProperty("action", action);
            answer.addProperty("code", shareOne(call.state, ownerId, deviceId, userName, action, str(entry, "permission")));
            answers.add(answer);
        }
        return answers;
    }

    private static int shareOne(ServerState state, String ownerId, String deviceId, String userName, int action,
                                String permission) {
        JsonObject device = state.devices.get(deviceId);
        if (device == null || !ownerId.equals(str(device, "owner_id"))) {
            return ERROR_NO_DEVICE;
        }
        String userId = userIdOf(state, userName);
        if (userId == null) {
            return ERROR_NO_USER;
        }
        if (userId.equals(ownerId)) {
            return ERROR_SHARE_TO_SELF;
        }
        JsonObject share = find(state, deviceId, userId);
        if (action == 1) {
            if (share == null) {
                share = new JsonObject();
                share.addProperty("device_id", deviceId);
                share.addProperty("owner_id", ownerId);
                share.addProperty("user_id", userId);
                share.addProperty("permission", permission == null ? "" : permission);
                share.addProperty("accepted", false);
                state.shares.add(share);
                MessageCommands.addShareMessage(state, userId, ownerId, deviceId, ACTION_SHARED);
                return 0;
            }
            if (!share.get("accepted").getAsBoolean()) {
                return ERROR_INVITATION_WAITING;
            }
            share.addProperty("permission", permission == null ? "" : permission);
            return 0;
        }
        if (action == 2) {
            if (share == null) {
                return ERROR_NO_SHARE;
            }
            state.shares.remove(share);
            MessageCommands.addShareMessage(state, userId, ownerId, deviceId, ACTION_OWNER_CANCELLED);
            return 0;
        }
        return PlatformServer.ERROR_BAD_REQUEST;
    }

    /** The caller's sharers, waiting or accepted, in the order they were first shared with. */
    private static JsonElement listSharers(PlatformServer.Call call) throws PlatformServer.Failure {
        String ownerId = call.state.userId(call);
        Map<String, JsonArray> devicesByUser = new LinkedHashMap<>();
        for (JsonObject share : call.state.shares) {
            if (ownerId.equals(str(share, "owner_id"))) {
                String userId = str(share, "user_id");
                if (!devicesByUser.containsKey(userId)) {
                    devicesByUser.put(userId, new JsonArray());
                }
                devicesByUser.get(userId).add(str(share, "device_id"));
            }
        }
        JsonArray infos = new JsonArray();
        for (Map.Entry<String, JsonArray> entry : devicesByUser.entrySet()) {
            JsonObject user = call.state.users.get(entry.getKey());
            JsonObject info = new JsonObject();
            info.addProperty("user_id", entry.getKey());
            info.addProperty("user_account", user == null ? null : str(user, "user_name"));
            info.addProperty("user_alias", user == null ? null : str(user, "alias"));
            info.addProperty("head_icon_url", user == null ? null : str(user, "photo_url"));
            info.add("device_ids", entry.getValue());
            infos.add(info);
        }
        return infos;
    }

    /** Stops every share of the caller with the user; a user the caller shares nothing with is refused. */
    private static JsonElement deleteSharer(PlatformServer.Call call) throws PlatformServer.Failure {
        String ownerId = call.state.userId(call);
        String userId = userIdOf(call.state, str(call.body, "user_name"));
        if (userId == null) {
            throw new PlatformServer.Failure(ERROR_NO_USER, "The account does not exist");
        }
        boolean removed = false;
        Iterator<JsonObject> it = call.state.shares.iterator();
        while (it.hasNext()) {
            JsonObject share = it.next();
            if (ownerId.equals(str(share, "owner_id")) && userId.equals(str(share, "user_id"))) {
                it.remove();
                removed = true;
                MessageCommands.addShareMessage(call.state, userId, ownerId, str(share, "device_id"), ACTION_OWNER_CANCELLED);
            }
        }
        if (!removed) {
            throw new PlatformServer.Failure(ERROR_NO_SHARE, "No device is shared with this user");
        }
        return null;
    }

    /**
     * The receiver answers an invitation (body device_id, msg_id, handle_type 1 agree, 2 refuse).
     * The message must be the caller's unanswered invitation, and the share must still wait.
     */
    private static JsonElement handleInvitation(PlatformServer.Call call) throws PlatformServer.Failure {
        String userId = call.state.userId(call);
        String deviceId = str(call.body, "device_id");
        JsonObject msg = MessageCommands.findSysMessage(call.state, userId, str(call.body, "msg_id"));
        if (msg == null || msg.get("msg_type").getAsInt() != 1
                || msg.getAsJsonObject("msg_body").get("action").getAsInt() != ACTION_SHARED
                || !deviceId.equals(str(msg.getAsJsonObject("msg_body"), "device_id"))) {
            throw new PlatformServer.Failure(MessageCommands.ERROR_NO_MESSAGE, "No such invitation");
        }
        if (msg.get("status").getAsInt() != 0) {
            throw new PlatformServer.Failure(ERROR_HANDLED, "The invitation was already answered");
        }
        JsonObject share = find(call.state, deviceId, userId);
        if (share == null || share.get("accepted").getAsBoolean()) {
            msg.addProperty("status", 3);
            throw new PlatformServer.Failure(ERROR_NO_SHARE, "The share was withdrawn");
        }
        int handleType = call.body.has("handle_type") ? call.body.get("handle_type").getAsInt() : 0;
        String ownerId = str(share, "owner_id");
        if (handleType == 1) {
            share.addProperty("accepted", true);
            msg.addProperty("status", 1);
            MessageCommands.addShareMessage(call.state, ownerId, userId, deviceId, ACTION_ACCEPTED);
        } else if (handleType == 2) {
            call.state.shares.remove(share);
            msg.addProperty("status", 2);
            MessageCommands.addShareMessage(call.state, ownerId, userId, deviceId, ACTION_REFUSED);
        } else {
            throw new PlatformServer.Failure(PlatformServer.ERROR_BAD_REQUEST, "handle_type must be 1 or 2");
        }
        return null;
    }

    /** The receiver removes a device shared with them (body device_id). */
    private static JsonElement leaveShare(PlatformServer.Call call) throws PlatformServer.Failure {
        String userId = call.state.userId(call);
        String deviceId = str(call.body, "device_id");
        JsonObject share = find(call.state, deviceId, userId);
        if (share == null || !share.get("accepted").getAsBoolean()) {
            throw new PlatformServer.Failure(ERROR_NO_SHARE, "The device is not shared with you");
        }
        call.state.shares.remove(share);
        MessageCommands.addShareMessage(call.state, str(share, "owner_id"), userId, deviceId, ACTION_SHARER_REMOVED);
        return null;
    }

    /** The owner reads the account and permissions of a share of their device (body device_id, user_id). */
    private static JsonElement sharePermission(PlatformServer.Call call) throws PlatformServer.Failure {
        String ownerId = call.state.userId(call);
        String deviceId = str(call.body, "device_id");
        String userId = str(call.body, "user_id");
        JsonObject share = deviceId == null || userId == null ? null : find(call.state, deviceId, userId);
        if (share == null || !ownerId.equals(str(share, "owner_id"))) {
            throw new PlatformServer.Failure(ERROR_NO_SHARE, "No such share");
        }
        JsonObject user = call.state.users.get(userId);
        JsonObject answer = new JsonObject();
        answer.addProperty("user_account", user == null ? null : str(user, "user_name"));
        answer.addProperty("permission", str(share, "permission"));
        return answer;
    }

    /** Whether the user owns the device or has it through an accepted share. */
    static boolean canSee(ServerState state, String userId, String deviceId) {
        JsonObject device = state.devices.get(deviceId);
        if (device == null) {
            return false;
        }
        if (userId.equals(str(device, "owner_id"))) {
            return true;
        }
        JsonObject share = find(state, deviceId, userId);
        return share != null && share.get("accepted").getAsBoolean();
    }

    static String userIdOf(ServerState state, String userName) {
        if (userName == null) {
            return null;
        }
        for (Map.Entry<String, JsonObject> entry : state.users.entrySet()) {
            if (userName.equalsIgnoreCase(str(entry.getValue(), "user_name"))) {
                return entry.getKey();
            }
        }
        return null;
    }

    private static JsonObject find(ServerState state, String deviceId, String userId) {
        for (JsonObject share : state.shares) {
            if (deviceId.equals(str(share, "device_id")) && userId.equals(str(share, "user_id"))) {
                return share;
            }
        }
        return null;
    }

    static String str(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
