package com.velravik.video.sdk.helper;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves screenshots of a stream.
 */
public class ScreenShotHelper {

    /**
     * A screenshot was written to path.
     */
    public interface OnScreenshotCallback {
        void onScreenShot(String path);
    }

    /**
     * Writes the bitmap to path, as JPEG when the name ends in .jpg or .jpeg and as PNG otherwise,
     * making missing folders. Returns false when it could not be written.
     */
    public static boolean save(Bitmap bitmap, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        String name = file.getName().toLowerCase();
        Bitmap.CompressFormat format = name.endsWith(".jpg") || name.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
