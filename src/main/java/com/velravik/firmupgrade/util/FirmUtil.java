/*
 * Builds and checks local paths for firmware package files. generateFirmFileName forms a name from
 * an IMEI and a version, and generateFirmFilePath places it under the folder returned by
 * generateFirmFileDir. That folder is a "Rom" directory in the app's external files area when
 * external storage is usable, or in internal files otherwise, and it is created if absent. The
 * check methods then test whether a file exists at such a path and whether its MD5 matches an
 * expected value.
 */
package com.velravik.firmupgrade.util;

import android.os.Environment;
import android.text.TextUtils;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.utils.MD5Util;

import java.io.File;
import java.io.IOException;

public class FirmUtil {

    private static String ROM_DIR = "Rom";
    private static final String SUFFIX = ".pk2";

    /**
     * Returns false for a null path and for a path that names a directory, not a regular file.
     */
    public static boolean checkIfExist(String filePath) {
        boolean exist = false;
        if (filePath != null) {
            File firmDir = new File(filePath);
            if (firmDir.exists() && firmDir.isFile()) {
                exist = true;
            }
        }
        return exist;
    }

    /**
     * No existence check is made here; an IOException from the MD5 check is printed and reported
     * as false.
     */
    public static boolean checkFileMd5(String filePath, String md5) {
        File file = new File(filePath);
        boolean result = false;
        try {
            result = MD5Util.checkMD5(md5, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 检查固件文件是否存在并且md5值正确
     *
     * @param filePath 固件存放路径
     * @param md5      固件md5值
     * @return true: 固件存在且md5值正确，false: 固件不存在或md5值不正确
     */
    public static boolean checkFileIfExistAndCorrect(String filePath, String md5) {
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            String calculateMd5 = MD5Util.calculateMD5(file);
            if (!TextUtils.isEmpty(calculateMd5)) {
                // The comparison ignores case, so an upper-case or lower-case hex digest both
                // match; a null md5 yields false.
                return calculateMd5.equalsIgnoreCase(md5);
            }
        }
        return false;
    }

    public static String generateFirmFileDir() {
        File destDir;
        // External storage is used when it is mounted or when it is built in (not removable).
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            destDir = new File(SdkManager.get().getContext().getExternalFilesDir(null)
                    + File.separator + ROM_DIR);
        } else {
            destDir = new File(Velravik.get().getBuilder().getContext().getFilesDir()
                    + File.separator + ROM_DIR);
        }
        if (!destDir.exists()) {
            // The result of mkdirs is not checked, so the path is returned even if the directory
            // could not be made.
            destDir.mkdirs();
        }
        return destDir.getAbsolutePath();
    }

    public static String generateFirmFilePath(String fileName) {
        return generateFirmFileDir() + File.separator + fileName;
    }

    public static String generateFirmFileName(String imei, String version) {
        // For example, imei "123" and version "1.0" give "123_1.0.pk2".
        return imei + "_" + version + SUFFIX;
    }

}
