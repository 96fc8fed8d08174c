package com.velravik.libanalytics;

import android.content.Context;
import android.util.Log;

import com.velravik.libanalytics.http.EventManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Logs to logcat and keeps each line for the day's log file in the log directory. Lines are
 * buffered and written by {@link #flush()}, or on their own once the buffer is full.
 */
public class Log4a {
    static final String FILE_PREFIX = "log-";
    static final String FILE_SUFFIX = ".log";
    private static final int MAX_BUFFERED_LINES = 200;

    private static final List<String> buffer = new ArrayList<>();

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " D/" + tag + ": " + msg;
        boolean full;
        synchronized (buffer) {
            buffer.add(line);
            full = buffer.size() >= MAX_BUFFERED_LINES;
        }
        if (full) {
            flush();
        }
    }

    /**
     * Appends the buffered lines to today's file. Before EventManager knows a context the lines
     * stay buffered; a write error drops them.
     */
    public static void flush() {
        Context context = EventManager.getContext();
        if (context == null) {
            return;
        }
        List<String> lines;
        synchronized (buffer) {
            if (buffer.isEmpty()) {
                return;
            }
            lines = new ArrayList<>(buffer);
            buffer.clear();
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        File file = new File(LogInit.getLogDir(context), FILE_PREFIX + day + FILE_SUFFIX);
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            for (String line : lines) {
                writer.append(line).append('\n');
            }
        } catch (IOException e) {
            Log.e("Log4a", "flush failed: " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
