/*
 * Maps each message and push command name onto a static handler that finds the caller through the
 * shared ServerState, filters its system or device message lists, and changes them in place. Lists
 * are ordered by newestFirst, and paged by a before_time and max_count taken from the request.
 * Answers carry deep copies with user_id or read_by removed. Reads are kept per user: setSysRead
 * sets is_read, and devList adds the caller to a read_by array. The push handlers check each
 * request before storing it in pushSelections, pushMetas or pushReceipts.
 */
package stub.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The message and push commands: the user's system messages ({@link ServerState#sysMessages}),
 * the alarm messages of the devices the user can see, owned or shared with them
 * ({@link ServerState#devMessages}), and the push registration the apps report. Lists are newest
 * first; a message listed by a user counts as read for that user.
 */
class MessageCommands {
    static final int ERROR_NO_MESSAGE = 2601;
    static final int ERROR_NO_DEVICE = 2602;

    /** The push platforms this platform delivers through: its own channel and FCM. */
    private static final int[] DELIVERED_PLATFORMS = {1, 3};

    static void register(PlatformServer server) {
        server.on("GetSysMsgAbstract", MessageCommands::sysAbstract);
        server.on("GetSysMsgList", MessageCommands::sysList);
        server.on("SetSysMsgRead", MessageCommands::setSysRead);
        server.on("DeleteSysMsg", MessageCommands::deleteSys);
        server.on("GetDevMsgAbstract", MessageCommands::devAbstract);
        server.on("GetDevMsgList", MessageCommands::devList);
        server.on("SelectPushPlatform", MessageCommands::selectPushPlatform);
        server.on("ReportPushMetaData", MessageCommands::reportPushMetaData);
        server.on("ReportPushReceived", MessageCommands::reportPushReceived);
    }

    // ---- system messages

    /** Adds an unread, unhandled share message for the receiver; "sender" is the other party. */
    static void addShareMessage(ServerState state, String receiverId, String senderId, String deviceId, int action) {
        JsonObject device = state.devices.get(deviceId);
        JsonObject sender = state.users.get(senderId);
        JsonObject receiver = state.users.get(receiverId);
        JsonObject body = new JsonObject();
        body.addProperty("device_id", deviceId);
        body.addProperty("device_name", device == null ? null : ShareCommands.str(device, "alias"));
        body.addProperty("sender_id", senderId);
        body.addProperty("sender_name", sender == null ? null : ShareCommands.str(sender, "user_name"));
        body.addProperty("receiver_name", receiver == null ? null : ShareCommands.str(receiver, "user_name"));
        body.addProperty("action", action);
        JsonObject msg = new JsonObject();
        msg.addProperty("msg_id", UUID.randomUUID().toString());
        msg.addProperty("user_id", receiverId);
        msg.addProperty("msg_type", 1);
        msg.addProperty("create_time", System.currentTimeMillis());
        msg.addProperty("is_read", 0);
        msg.addProperty("status", 0);
        msg.add("msg_body", body);
        state.sysMessages.add(msg);
    }

    static JsonObject findSysMessage(ServerState state, String userId, String msgId) {
        for (JsonObject msg : state.sysMessages) {
            if (userId.equals(ShareCommands.str(msg, "user_id")) && msgId != null && msgId.equals(ShareCommands.str(msg, "msg_id"))) {
                return msg;
            }
        }
        return null;
    }

    private static JsonElement sysAbstract(PlatformServer.Call call) throws PlatformServer.Failure {
        List<JsonObject> messages = newestFirst(sysMessagesOf(call.state, call.state.userId(call)));
        int unread = 0;
        for (JsonObject msg : messages) {
            if (msg.get("is_read").getAsInt() == 0) {
                unread++;
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("unread_count", unread);
        if (!messages.isEmpty()) {
            body.add("last_msg", sysWire(messages.get(0)));
        }
        return body;
    }

    private static JsonElement sysList(PlatformServer.Call call) throws PlatformServer.Failure {
        List<JsonObject> messages = newestFirst(sysMessagesOf(call.state, call.state.userId(call)));
        long before = call.body.get("before_time").getAsLong();
        int max = call.body.get("max_count").getAsInt();
        JsonArray page = new JsonArray();
        for (JsonObject msg : messages) {
            if (page.size() >= max) {
                break;
            }
            if (msg.get("create_time").getAsLong() < before) {
                page.add(sysWire(msg));
            }
        }
        return page;
    }

    /** Marks the message and every older message of the user read. */
    private static JsonElement setSysRead(PlatformServer.Call call) throws PlatformServer.Failure {
        String userId = call.state.userId(call);
        JsonObject target = findSysMessage(call.state, userId, ShareCommands.str(call.body, "msg_id"));
        if (target == null) {
            throw new PlatformServer.Failure(ERROR_NO_MESSAGE, "No such message");
        }
        long time = target.get("create_time").getAsLong();
        for (JsonObject msg : sysMessagesOf(call.state, userId)) {
            if (msg.get("create_time").getAsLong() <= time) {
                msg.addProperty("is_read", 1);
            }
        }
        target.addProperty("is_read", 1);
        return null;
    }

    /** Deletes all of the user's messages, or the listed ones; listing none of theirs is refused. */
    private static JsonElement deleteSys(PlatformServer.Call call) throws PlatformServer.Failure {
        String userId = call.state.userId(call);
        boolean all = call.body.has("delete_all") && call.body.get("delete_all").getAsBoolean();
        Set<String> ids = new HashSet<>();
        if (call.body.has("msg_ids") && call.body.get("msg_ids").isJsonArray()) {
            for (JsonElement id : call.body.getAsJsonArray("msg_ids")) {
                ids.add(id.getAsString());
            }
        }
        int removed = 0;
        Iterator<JsonObject> it = call.state.sysMessages.iterator();
        while (it.hasNext()) {
            JsonObject msg = it.next();
            if (userId.equals(ShareCommands.str(msg, "user_id")) && (all || ids.contains(ShareCommands.str(msg, "msg_id")))) {
                it.remove();
                removed++;
            }
        }
        if (!all && removed == 0) {
            throw new PlatformServer.Failure(ERROR_NO_MESSAGE, "No such message");
        }
        return null;
    }

    private static List<JsonObject> sysMessagesOf(ServerState state, String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject msg : state.sysMessages) {
            if (userId.equals(ShareCommands.str(msg, "user_id"))) {
                list.add(msg);
            }
        }
        return list;
    }

    /** A system message without the receiver's id. */
    private static JsonObject sysWire(JsonObject msg) {
        JsonObject wire = msg.deepCopy();
        wire.remove("user_id");
        return wire;
    }

    // ---- device alarm messages

    /** Per visible device asked for: unread count and newest message of the type (0 any). */
    private static JsonElement devAbstract(PlatformServer.Call call) throws PlatformServer.Failure {
        String userId = call.state.userId(call);
        int type = call.body.has("alarm_type") ? call.body.get("alarm_type").getAsInt() : 0;
        JsonArray entries = new JsonArray();
        for (JsonElement id : call.body.getAsJsonArray("device_ids")) {
            String deviceId = id.getAsString();
            if (!ShareCommands.canSee(call.state, userId, deviceId)) {
                continue;
            }
            List<JsonObject> messages = newestFirst(devMessagesOf(call.state, deviceId, type));
            int unread = 0;
            for (JsonObject msg : messages) {
                if (!readBy(msg, userId)) {
                    unread++;
                }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("device_id", deviceId);
            entry.addProperty("unread_count", unread);
            if (!messages.isEmpty()) {
                entry.add("last_msg", devWire(messages.get(0)));
            }
            entries.add(entry);
        }
        return entries;
    }

    /** A page of one visible device's messages; they count as read for the caller afterwards. */
    private static JsonElement devList(PlatformServer.Call call) throws PlatformServer.Failure {
        String userId = call.state.userId(call);
        String deviceId = ShareCommands.str(call.body, "device_id");
        if (!ShareCommands.canSee(call.state, userId, deviceId)) {
            throw new PlatformServer.Failure(ERROR_NO_DEVICE, "The device is not yours");
        }
        long before = call.body.get("before_time").getAsLong();
        int max = call.body.get("max_count").getAsInt();
        JsonArray page = new JsonArray();
        for (JsonObject msg : newestFirst(devMessagesOf(call.state, deviceId, 0))) {
            if (page.size() >= max) {
                break;
            }
            if (msg.get("create_time").getAsLong() < before) {
                page.add(devWire(msg));
                if (!readBy(msg, userId)) {
                    if (!msg.has("read_by")) {
                        msg.add("read_by", new JsonArray());
                    }
                    msg.getAsJsonArray("read_by").add(userId);
                }
            }
        }
        return page;
    }

    private static List<JsonObject> devMessagesOf(ServerState state, String deviceId, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject msg : state.devMessages) {
            if (deviceId.equals(ShareCommands.str(msg, "device_id"))
                    && (type == 0 || msg.get("alarm_type").getAsInt() == type)) {
                list.add(msg);
            }
        }
        return list;
    }

    private static boolean readBy(JsonObject msg, String userId) {
        if (!msg.has("read_by")) {
            return false;
        }
        for (JsonElement reader : msg.getAsJsonArray("read_by")) {
            if (userId.equals(reader.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject devWire(JsonObject msg) {
        JsonObject wire = msg.deepCopy();
        wire.remove("read_by");
        return wire;
    }

    /** Newest first; of two messages with the same time the later added comes first. */
    private static List<JsonObject> newestFirst(List<JsonObject> messages) {
        List<JsonObject> sorted = new ArrayList<>(messages);
        java.util.Collections.reverse(sorted);
        sorted.sort(Comparator.comparingLong((JsonObject m) -> m.get("create_time").getAsLong()).reversed());
        return sorted;
    }

    // ---- push registration

    /** Chooses, of the platforms the phone supports, those this platform delivers through, and keeps the request. */
    private static JsonElement selectPushPlatform(PlatformServer.Call call) throws PlatformServer.Failure {
        String userId = call.state.userId(call);
        Set<Integer> supported = new HashSet<>();
        for (JsonElement platform : call.body.getAsJsonArray("supported_platforms")) {
            supported.add(platform.getAsInt());
        }
        JsonArray chosen = new JsonArray();
        for (int platform : DELIVERED_PLATFORMS) {
            if (supported.contains(platform)) {
                chosen.add(platform);
            }
        }
        if (chosen.size() == 0) {
            throw new PlatformServer.Failure(PlatformServer.ERROR_BAD_REQUEST, "No supported push platform");
        }
        JsonObject selection = call.body.deepCopy();
        selection.add("platforms", chosen);
        call.state.pushSelections.put(userId, selection);
        JsonObject body = new JsonObject();
        body.add("platforms", chosen);
        return body;
    }

    /** Keeps each platform's token, replacing an earlier one; a meta without a token is refused. */
    private static JsonElement reportPushMetaData(PlatformServer.Call call) throws PlatformServer.Failure {
        String userId = call.state.userId(call);
        JsonArray metas = call.body.getAsJsonArray("metas");
        for (JsonElement element : metas) {
            String token = ShareCommands.str(element.getAsJsonObject(), "push_token");
            if (token == null || token.isEmpty()) {
                throw new PlatformServer.Failure(PlatformServer.ERROR_BAD_REQUEST, "push_token must not be empty");
            }
        }
        if (!call.state.pushMetas.containsKey(userId)) {
            call.state.pushMetas.put(userId, new LinkedHashMap<String, JsonObject>());
        }
        for (JsonElement element : metas) {
            JsonObject meta = element.getAsJsonObject();
            call.state.pushMetas.get(userId).put(ShareCommands.str(meta, "platform_id"), meta.deepCopy());
        }
        JsonArray registered = new JsonArray();
        for (String platformId : call.state.pushMetas.get(userId).keySet()) {
            registered.add(platformId);
        }
        JsonObject body = new JsonObject();
        body.add("registered", registered);
        return body;
    }

    private static JsonElement reportPushReceived(PlatformServer.Call call) throws PlatformServer.Failure {
        call.state.userId(call);
        for (JsonElement element : call.body.getAsJsonArray("received")) {
            call.state.pushReceipts.add(element.getAsJsonObject().deepCopy());
        }
        return null;
    }
}
