package com.velravik.sdk.exceptionutil;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Handles the crashes no code caught: logs them (debug), writes each to a file under the app's
 * "crash" directory, opens the jump activity anew, and then hands the crash to the handler that was
 * there before (where crash reporting and analytics hook in) or, without analytics, ends the
 * process itself.
 */
public class CrashExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashExceptionHandler";

    private final Context context;
    private final boolean debug;
    private final boolean saveToFile;
    private final Class<?> jumpActivityCls;
    private final boolean openGoogleAnalytics;
    private Thread.UncaughtExceptionHandler previous;

    private CrashExceptionHandler(Builder builder) {
        this.context = builder.context;
        this.debug = builder.debug;
        this.saveToFile = builder.saveToFile;
        this.jumpActivityCls = builder.jumpActivityCls;
        this.openGoogleAnalytics = builder.openGoogleAnalytics;
    }

    /**
     * Makes handler the process's handler for uncaught exceptions. A handler set earlier by this
     * class is replaced, not chained.
     */
    public static void setSingleInstance(CrashExceptionHandler handler) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        while (current instanceof CrashExceptionHandler) {
            current = ((CrashExceptionHandler) current).previous;
        }
        handler.previous = current;
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (debug) {
            Log.e(TAG, "crash in " + thread.getName(), throwable);
        }
        if (saveToFile) {
            save(thread, throwable);
        }
        if (jumpActivityCls != null) {
            Intent intent = new Intent(context, jumpActivityCls);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        if (openGoogleAnalytics && previous != null) {
            previous.uncaughtException(thread, throwable);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }

    /** The crash goes to crash/crash_<time>.log, with the device and thread it happened on. */
    private void save(Thread thread, Throwable throwable) {
        File dir = new File(context.getFilesDir(), "crash");
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "can't make " + dir);
            return;
        }
        Date now = new Date();
        String name = "crash_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(now) + ".log";
        File file = new File(dir, name);
        try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
            out.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now));
            out.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
            out.println("thread: " + thread.getName());
            throwable.printStackTrace(out);
        } catch (IOException e) {
            Log.e(TAG, "can't write " + file, e);
        }
    }

    public static class Builder {
        private final Context context;
        private boolean debug;
        private boolean saveToFile;
        private Class<?> jumpActivityCls;
        private boolean openGoogleAnalytics;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setSaveToFile(boolean saveToFile) {
            this.saveToFile = saveToFile;
            return this;
        }

        /** The activity opened after a crash; none when not set. */
        public Builder setJumpActivityCls(Class<?> jumpActivityCls) {
            this.jumpActivityCls = jumpActivityCls;
            return this;
        }

        public Builder setOpenGoogleAnalytics(boolean openGoogleAnalytics) {
            this.openGoogleAnalytics = openGoogleAnalytics;
            return this;
        }

        public CrashExceptionHandler build() {
            return new CrashExceptionHandler(this);
        }
    }
}
