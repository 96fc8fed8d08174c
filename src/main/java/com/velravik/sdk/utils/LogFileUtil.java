package com.velravik.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velravik.sdk.Velravik;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Whether the app saves its log to files (a setting kept across restarts), and the saving itself:
 * the process's logcat copied into a file under the app's "log" directory.
 */
public class LogFileUtil {
    private static final String TAG = "LogFileUtil";
    private static final String SP_NAME = "velravik_log";
    private static final String KEY_SAVE_FILE = "save_file";

    private static Process logcat;

    public static boolean getSaveFileStatus() {
        return prefs().getBoolean(KEY_SAVE_FILE, false);
    }

    public static void openSaveFile(boolean open) {
        prefs().edit().putBoolean(KEY_SAVE_FILE, open).apply();
    }

    /**
     * Starts copying the logcat into a new file when saving is on and no copy runs; stops the
     * copy when saving is off.
     */
    public static synchronized void syncLogcatCopy() {
        if (!getSaveFileStatus()) {
            if (logcat != null) {
                logcat.destroy();
                logcat = null;
            }
            return;
        }
        if (logcat != null) {
            return;
        }
        File dir = new File(context().getFilesDir(), "log");
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.e(TAG, "can't make " + dir);
            return;
        }
        String name = "adb_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".log";
        try {
            logcat = new ProcessBuilder("logcat", "-v", "time", "--pid", String.valueOf(android.os.Process.myPid()),
                    "-f", new File(dir, name).getAbsolutePath()).start();
        } catch (IOException e) {
            LogUtil.e(TAG, "can't start logcat: " + e.getMessage());
        }
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static Context context() {
        return Velravik.get().getBuilder().getContext();
    }
}
