package com.velravik.video.jni;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Stand-in for the native cloud-record player (not the vendor library). It fetches a stored record
 * from the cloud stand-in, which serves a record as plain frames: it posts
 * {"cmd":"CloudRecordRead","body":{"url":..., "offset":...}} to the origin of the record's address
 * and gets back {"code":0,"body":{"frames":[{"chan_no","codec","ts","key","audio","data"(Base64)}]}}.
 * The frames are then handed on, one at a time and spaced by their timestamps (at most a second
 * apart), on a thread of their own.
 */
public class CloudPlayback {

    /** One frame of a cloud record. */
    public static class RecordFrameData {
        public int channel;
        /** 1 for H.264 video, 4 for H.265 video; other numbers for audio. */
        public int codecType;
        /** Epoch milliseconds. */
        public long timestamp;
        public boolean isKeyFrame;
        public boolean isAudio;
        public byte[] data;
    }

    /** Hears one playback session. */
    public interface OnFrameListener {
        void onFrame(String sessionId, RecordFrameData frame);

        void onEnd(String sessionId);

        void onError(String sessionId, String error);
    }

    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final long MAX_FRAME_GAP_MS = 1000;

    private final String sessionId;
    private volatile boolean stopped;
    private Thread thread;

    public CloudPlayback(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Starts fetching the record at url from offset milliseconds into it. Returns false when url is
     * not an http(s) address or the session was stopped or started before.
     */
    public synchronized boolean start(final String url, final long offset, final OnFrameListener listener) {
        if (stopped || thread != null || url == null
                || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return false;
        }
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<RecordFrameData> frames;
                try {
                    frames = fetch(url, offset);
                } catch (IOException | RuntimeException e) {
                    if (!stopped) {
                        listener.onError(sessionId, e.getMessage() == null ? e.toString() : e.getMessage());
                    }
                    return;
                }
                long previous = -1;
                for (RecordFrameData frame : frames) {
                    if (stopped) {
                        return;
                    }
                    if (previous >= 0 && frame.timestamp > previous) {
                        try {
                            Thread.sleep(Math.min(frame.timestamp - previous, MAX_FRAME_GAP_MS));
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    previous = frame.timestamp;
                    if (stopped) {
                        return;
                    }
                    listener.onFrame(sessionId, frame);
                }
                if (!stopped) {
                    listener.onEnd(sessionId);
                }
            }
        }, "cloud-playback-" + sessionId);
        thread.setDaemon(true);
        thread.start();
        return true;
    }

    /** Stops the session; no callback follows. */
    public synchronized void stop() {
        stopped = true;
        if (thread != null && thread != Thread.currentThread()) {
            thread.interrupt();
        }
    }

    private static List<RecordFrameData> fetch(String url, long offset) throws IOException {
        URL address = new URL(url);
        URL origin = new URL(address.getProtocol(), address.getHost(), address.getPort(), "/");
        JsonObject body = new JsonObject();
        body.addProperty("url", url);
        body.addProperty("offset", offset);
        JsonObject request = new JsonObject();
        request.addProperty("cmd", "CloudRecordRead");
        request.addProperty("request_id", 0);
        request.add("body", body);

        HttpURLConnection connection = (HttpURLConnection) origin.openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(CONNECT_TIMEOUT_MS);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try {
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new Gson().toJson(request).getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            String text;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    buffer.write(chunk, 0, n);
                }
                text = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            }
            return parse(text);
        } finally {
            connection.disconnect();
        }
    }

    private static List<RecordFrameData> parse(String text) throws IOException {
        JsonObject reply = JsonParser.parseString(text).getAsJsonObject();
        int code = reply.has("code") ? reply.get("code").getAsInt() : -1;
        if (code != 0) {
            String msg = reply.has("msg") && !reply.get("msg").isJsonNull() ? reply.get("msg").getAsString() : "";
            throw new IOException("cloud record read failed (" + code + "): " + msg);
        }
        List<RecordFrameData> frames = new ArrayList<>();
        JsonObject body = reply.has("body") && reply.get("body").isJsonObject() ? reply.getAsJsonObject("body") : new JsonObject();
        JsonArray array = body.has("frames") ? body.getAsJsonArray("frames") : new JsonArray();
        for (JsonElement element : array) {
            JsonObject item = element.getAsJsonObject();
            RecordFrameData frame = new RecordFrameData();
            frame.channel = item.get("chan_no").getAsInt();
            frame.codecType = item.get("codec").getAsInt();
            frame.timestamp = item.get("ts").getAsLong();
            frame.isKeyFrame = item.get("key").getAsBoolean();
            frame.isAudio = item.has("audio") && item.get("audio").getAsBoolean();
            frame.data = Base64.getDecoder().decode(item.get("data").getAsString());
            frames.add(frame);
        }
        return frames;
    }
}
