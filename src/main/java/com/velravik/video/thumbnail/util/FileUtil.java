package com.velravik.video.thumbnail.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the thumbnail caches live.
 */
public class FileUtil {

    /**
     * A folder of the app's cache: on external storage when it is mounted, else internal.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return new File(cacheDir, uniqueName);
    }
}
