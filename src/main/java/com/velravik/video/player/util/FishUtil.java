/*
 * Helpers for fisheye cameras. They read a device's saved install orientation, test its feature
 * set for a fisheye or external fisheye lens, and pick the renderer's camera type. The orientation
 * is stored per account and device in the global preferences, under the account name, device id
 * and "InstallOrientation" joined together.
 */
package com.velravik.video.player.util;

import android.content.SharedPreferences;

import app.VelravikApplication;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.Feature;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.preference.GlobalPrefs;
import com.zrk.fisheye.render.FishEyeRender;

/**
 * 魚眼攝像機工具類
 */

public class FishUtil {
    //讀取設備保存的安裝方式，外置鏡頭預設為1，其他預設為0
    public static int getFishDisplayScene(String deviceId) {
        // If the device is not cached, isCIRCUMCircle returns false and the default 0 is used. For
        // example, account "u" and device "D1" read the key "uD1InstallOrientation".
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (isCIRCUMCircle(device)) {
            SharedPreferences sharedPreferences =
                    GlobalPrefs.getPreferences(VelravikApplication.get());
            String userName = UserCache.getCache().getUser().getAccountName();
            return sharedPreferences.getInt(userName + deviceId + "InstallOrientation", 1);
        } else {
            SharedPreferences sharedPreferences =
                    GlobalPrefs.getPreferences(VelravikApplication.get());
            String userName = UserCache.getCache().getUser().getAccountName();
            return sharedPreferences.getInt(userName + deviceId + "InstallOrientation", 0);
        }
    }

    /**
     * Both checks return false for a null device. A device with both features passes both checks.
     */
    public static boolean isInSCRIBCircle(Device device) {
        return device != null && device.getFeatures().contains(Feature.FISH_EYE);
    }

    public static boolean isCIRCUMCircle(Device device) {
        return device != null && device.getFeatures().contains(Feature.FISH_EYE_EXTERNAL);
    }

    /**
     * This uses DeviceHelper.isFishExternal rather than isCIRCUMCircle to choose TYPE_100W; every
     * other device gets TYPE_130W.
     */
    public static FishEyeRender.CameraType getCameraType(Device device) {
        if (DeviceHelper.isFishExternal(device)) {
            return FishEyeRender.CameraType.TYPE_100W;
        } else {
            return FishEyeRender.CameraType.TYPE_130W;
        }
    }

}
