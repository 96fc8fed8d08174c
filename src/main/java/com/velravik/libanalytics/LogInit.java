package com.velravik.libanalytics;

import android.content.Context;

import java.io.File;

/**
 * Where the analytics library keeps its log files: the app's log directory under its external
 * files directory, where the app also writes its report files.
 */
public class LogInit {
    private static final String LOG_DIR_NAME = "com.velravik.unify";

    /**
     * Created on first use, so writers can put files into it directly.
     */
    public static File getLogDir(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, LOG_DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
