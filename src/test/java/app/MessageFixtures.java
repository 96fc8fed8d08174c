package app;

import com.google.gson.JsonObject;

import stub.platform.ServerState;

/** Alarm and system messages in the platform stand-in's state (fields: see ServerState.devMessages, sysMessages). */
public final class MessageFixtures {
    private MessageFixtures() {
    }

    /** An alarm of the device (a PushMsgType value) at this time; returns its record to add fields to. */
    public static JsonObject alarm(ServerState state, String deviceId, int alarmType, long time) {
        JsonObject msg = new JsonObject();
        synchronized (state) {
            msg.addProperty("msg_id", "a" + state.devMessages.size() + "-" + deviceId);
            msg.addProperty("device_id", deviceId);
            msg.addProperty("chan_no", 1);
            msg.addProperty("alarm_type", alarmType);
            msg.addProperty("create_time", time);
            state.devMessages.add(msg);
        }
        return msg;
    }

    /** An unread system message of the user (msg_type an SdkSysMsgType value) at this time; returns its body. */
    public static JsonObject sysMessage(ServerState state, String userId, int msgType, long time) {
        JsonObject msg = new JsonObject();
        JsonObject body = new JsonObject();
        synchronized (state) {
            msg.addProperty("msg_id", "s" + state.sysMessages.size());
            msg.addProperty("user_id", userId);
            msg.addProperty("msg_type", msgType);
            msg.addProperty("create_time", time);
            msg.addProperty("is_read", 0);
            msg.addProperty("status", 0);
            msg.add("msg_body", body);
            state.sysMessages.add(msg);
        }
        return body;
    }

    /** A share notice (a ShareActionType value) from the sender about a device, to the receiver. */
    public static JsonObject shareMessage(ServerState state, String receiverId, String senderName, String deviceId,
                                          String deviceName, int action, long time) {
        JsonObject body = sysMessage(state, receiverId, 1, time);
        body.addProperty("device_id", deviceId);
        body.addProperty("device_name", deviceName);
        body.addProperty("sender_name", senderName);
        body.addProperty("action", action);
        return body;
    }
}
