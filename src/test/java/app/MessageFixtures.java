package app;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Base64;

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

    /**
     * A cloud plan of the device's first channel that never ends, and a record there from start
     * holding one key frame at frameTime, with that frame as its attached picture.
     */
    public static void cloudRecord(ServerState state, String deviceId, long start, long frameTime) {
        JsonObject plan = new JsonObject();
        plan.addProperty("device_id", deviceId);
        plan.addProperty("chan_no", 1);
        plan.addProperty("service_type", 1);
        plan.addProperty("use_type", 1);
        plan.addProperty("expire_time", -2);
        plan.addProperty("cycle_days", 7);
        // a plain 16x16 picture as the device-link stand-in sends it: "VLF1", width, height, I420 planes
        byte[] picture = new byte[8 + 16 * 16 * 3 / 2];
        picture[0] = 'V';
        picture[1] = 'L';
        picture[2] = 'F';
        picture[3] = '1';
        picture[5] = 16;
        picture[7] = 16;
        JsonObject frame = new JsonObject();
        frame.addProperty("codec", 1);
        frame.addProperty("ts", frameTime);
        frame.addProperty("key", true);
        frame.addProperty("data", Base64.getEncoder().encodeToString(picture));
        JsonArray frames = new JsonArray();
        frames.add(frame);
        JsonObject record = new JsonObject();
        record.addProperty("device_id", deviceId);
        record.addProperty("chan_no", 1);
        record.addProperty("start_time", start);
        record.addProperty("length", 60000);
        record.add("frames", frames);
        // the same picture as the alarm's attachment, in the snapshot file the decrypter stand-in reads
        java.nio.ByteBuffer snapshot = java.nio.ByteBuffer.allocate(21 + picture.length);
        snapshot.put(new byte[]{'V', 'L', 'S', 'N'}).putInt(1).putLong(frameTime).put((byte) 1).putInt(picture.length).put(picture);
        record.addProperty("att_name", deviceId + "/" + frameTime + ".jpg");
        record.addProperty("att_data", Base64.getEncoder().encodeToString(snapshot.array()));
        synchronized (state) {
            state.cloudPlans.add(plan);
            state.cloudRecords.add(record);
        }
    }

    /** Flings the list to its last row and lets it come to rest, as a finger does. */
    public static void scrollToEnd(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        MainPageSupport.idleFor(5000);
        MainPageSupport.idle();
    }

    /** The row at the position, scrolled into view and laid out; null when the list has no such row. */
    public static android.view.View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        MainPageSupport.idleFor(100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
