package com.velravik.video.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;

import com.velravik.video.base.context.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's own files: one folder per account under the main folder, with the portrait and the
 * device thumbnails ("cacheTem"). A device thumbnail is named
 * "<deviceId>_sprt_<channel>_sprt_<time ms>.png". The capture receivers cut a name 2 characters
 * after its last "_sprt_" and put the time there, so they rename it to
 * "<deviceId>_sprt_<channel>_s<time ms>.png", and a name of that form to "<deviceId>_s<time ms>.png"
 * (read as channel 0, the only channel they rename); fisheye devices may add "$1_1$" or "$16_9$"
 * before ".png". All three forms are read.
 */
public class FileUtil {
    private static final String MAIN_DIR = "Velravik";
    private static final String THUMB_DIR = "cacheTem";
    private static final String SPRT = "_sprt_";

    /**
     * The app's main folder (created when missing), in the app's external files when there are
     * any, else in its internal files.
     */
    public static File getMainDir() {
        Context context = BaseApplication.mContext;
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, MAIN_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static File getAccountDir(String account) {
        File dir = new File(getMainDir(), account);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The account's thumbnail folder ".../<account>/cacheTem", created when missing.
     */
    public static File getCacheDir(String account) {
        File dir = new File(getAccountDir(account), THUMB_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getUserPortrait(String account) {
        return new File(getAccountDir(account), "portrait.png").getAbsolutePath();
    }

    /**
     * JPEG (quality 100) in Base64 without line breaks.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String getDeviceThumbAbsolutePath(String account, String deviceId, int channel) {
        return getDeviceThumbAbsolutePath(account, deviceId, channel, false);
    }

    /**
     * The newest thumbnail file of the device channel. When there is none: with orNew the path a
     * new thumbnail would get now, else null.
     */
    public static String getDeviceThumbAbsolutePath(String account, String deviceId, int channel, boolean orNew) {
        File found = findThumb(account, deviceId, channel);
        if (found != null) {
            return found.getAbsolutePath();
        }
        return orNew ? newThumbFile(account, deviceId, channel).getAbsolutePath() : null;
    }

    /**
     * Writes the bitmap as the channel's thumbnail, replacing the old file. With keepExisting an
     * existing thumbnail is left alone. Returns whether a file was written.
     */
    public static boolean saveDeviceThumb(String account, String deviceId, int channel, Bitmap bitmap, boolean keepExisting) {
        File old = findThumb(account, deviceId, channel);
        if (old != null && keepExisting) {
            return false;
        }
        File target = newThumbFile(account, deviceId, channel);
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                target.delete();
                return false;
            }
        } catch (IOException e) {
            target.delete();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        // The old files go only once the new one is written.
        File[] files = getCacheDir(account).listFiles();
        if (files != null) {
            for (File file : files) {
                if (thumbTime(file.getName(), deviceId, channel) >= 0 && !file.equals(target)) {
                    file.delete();
                }
            }
        }
        notifyThumbSaved();
        return true;
    }

    /**
     * Tells the app's device lists (VideoListBaseFragment) that a thumbnail was saved, so that
     * they redraw their cards.
     */
    public static void notifyThumbSaved() {
        Context context = BaseApplication.mContext;
        context.sendBroadcast(new Intent("com.velravik.video.ACTION_UPDATE_DEVICE_THUMB").setPackage(context.getPackageName()));
    }

    private static File newThumbFile(String account, String deviceId, int channel) {
        return new File(getCacheDir(account), deviceId + SPRT + channel + SPRT + System.currentTimeMillis() + ".png");
    }

    /**
     * The thumbnail with the latest time in its name; for a fisheye pair the "$1_1$" file.
     */
    private static File findThumb(String account, String deviceId, int channel) {
        File[] files = getCacheDir(account).listFiles();
        if (files == null) {
            return null;
        }
        File best = null;
        long bestTime = -1;
        for (File file : files) {
            String name = file.getName();
            long time = thumbTime(name, deviceId, channel);
            if (time < 0) {
                continue;
            }
            if (time > bestTime || (time == bestTime && name.contains("$1_1$"))) {
                best = file;
                bestTime = time;
            }
        }
        return best;
    }

    /**
     * The time in the name if it is a thumbnail of the device channel (any of the three forms),
     * else -1.
     */
    private static long thumbTime(String name, String deviceId, int channel) {
        Matcher matcher = Pattern.compile(Pattern.quote(deviceId) + "(" + SPRT + channel + "_s(prt_)?"
                + (channel == 0 ? "|_s" : "") + ")(\\d+)(\\$1_1\\$|\\$16_9\\$)?\\.png").matcher(name);
        return matcher.matches() ? Long.parseLong(matcher.group(3)) : -1;
    }
}
