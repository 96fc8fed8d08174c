package com.velravik.video.localfile;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.util.FileUtil;
import com.zrk.fisheye.render.FishEyeRender;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where the user's own media go, per account under the app's main folder: snapshots in
 * "snapshot", recordings in "record", and for each recording a picture of the same name in
 * "recordThumbs" (the gallery lists recordings by those pictures).
 */
public class FileUtils {
    private static final String SNAPSHOT_DIR = "snapshot";
    private static final String RECORD_DIR = "record";
    private static final String RECORD_THUMB_DIR = "recordThumbs";
    private static final String RECORD_SUFFIX = ".mp4";
    private static final String THUMB_SUFFIX = ".png";

    public static String getSnapshotDir(String account) {
        return dir(account, SNAPSHOT_DIR).getAbsolutePath();
    }

    public static String getRecordThumbsDir(String account) {
        return dir(account, RECORD_THUMB_DIR).getAbsolutePath();
    }

    /**
     * A new snapshot of the device in the folder: "<device id>_<time>.png".
     */
    public static String getSavedScreenShotPath(String snapshotDir, Device device) {
        return new File(snapshotDir, safe(device.getDeviceId()) + "_" + now() + THUMB_SUFFIX).getAbsolutePath();
    }

    /**
     * The folder of the device's preset point pictures inside the snapshot folder, ending with a
     * separator: the callers append the picture's name. Kept apart so the gallery doesn't list
     * them.
     */
    public static String getSavedPSPShotPath(String snapshotDir, Device device) {
        File dir = new File(snapshotDir, "psp_" + safe(device.getDeviceId()));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * A new recording: "<name>_<channels>ch_<time><suffix>".
     */
    public static String getRecordFilePath(String account, String alias, int channelNum, String suffix) {
        return recordFile(account, safe(alias) + "_" + channelNum + "ch_" + now(), suffix);
    }

    /**
     * A new recording of a portrait doorbell, marked "_bell" so it plays upright.
     */
    public static String getRecordFilePathPortraitBell(String account, String alias, int channelNum, String suffix) {
        return recordFile(account, safe(alias) + "_" + channelNum + "ch_" + now() + "_bell", suffix);
    }

    /**
     * A new fisheye recording; the lens and the view it was recorded in are kept in its name
     * ("_fish_<camera type>_<view>") for playing it back the same way.
     */
    public static String getRecordFilePathPortraitFisher(String account, String deviceId, int channelNum, String configText,
                                                          FishEyeRender.CameraType cameraType, String suffix) {
        String type = cameraType == null ? "unknown" : cameraType.name();
        String config = configText == null ? "" : safe(configText);
        return recordFile(account, safe(deviceId) + "_" + channelNum + "ch_" + now() + "_fish_" + type + "_" + config, suffix);
    }

    /**
     * The picture that stands for a recording in the gallery: the recording's name with ".png"
     * for the suffix, in the record thumbnail folder.
     */
    public static String getRecordFileThumbPath(String account, String recordPath, String suffix) {
        String name = new File(recordPath).getName();
        if (name.endsWith(suffix)) {
            name = name.substring(0, name.length() - suffix.length());
        }
        return new File(dir(account, RECORD_THUMB_DIR), name + THUMB_SUFFIX).getAbsolutePath();
    }

    /**
     * The recording a record thumbnail stands for; an Eapil recording is kept as "..._eap.mp4".
     */
    static String getRecordPathOfThumb(String account, String thumbPath) {
        String name = new File(thumbPath).getName();
        if (name.endsWith(THUMB_SUFFIX)) {
            name = name.substring(0, name.length() - THUMB_SUFFIX.length());
        }
        File record = new File(dir(account, RECORD_DIR), name + RECORD_SUFFIX);
        File eapil = new File(dir(account, RECORD_DIR), name + "_eap" + RECORD_SUFFIX);
        return !record.exists() && eapil.exists() ? eapil.getAbsolutePath() : record.getAbsolutePath();
    }

    private static String recordFile(String account, String name, String suffix) {
        return new File(dir(account, RECORD_DIR), name + suffix).getAbsolutePath();
    }

    private static File dir(String account, String name) {
        File dir = new File(new File(FileUtil.getMainDir(), account), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }

    /**
     * Letters, digits, '-' and '.' only; anything else becomes '-'. Null becomes "".
     */
    private static String safe(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("[^A-Za-z0-9.\\-]", "-");
    }
}
