package com.velravik.video.thumbnail.util;

import android.content.Context;

import java.io.File;

/**
 * Cache locations for the downloaded alarm videos; the same folders as FileUtil.
 */
public class FileUtils {

    public static File getDiskCacheDir(Context context, String uniqueName) {
        return FileUtil.getDiskCacheDir(context, uniqueName);
    }
}
