package com.velravik.firmupgrade.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.velravik.firmupgrade.entity.DevFirmwaveInfo;

/**
 * The firmware found by the last check, per account, device and module type, kept in the app's
 * preferences so screens can show it without asking again.
 */
public class FirmwaveHelper {
    private static final String PREFS = "firmwave_info";
    private static final Gson GSON = new Gson();

    /**
     * Null when no check has reported that module of the device for the account.
     */
    public static DevFirmwaveInfo getDevFirmwaveInfoByType(Context context, String account, String deviceId, int type) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key(account, deviceId, type), null);
        return json == null ? null : GSON.fromJson(json, DevFirmwaveInfo.class);
    }

    public static void saveDevFirmwaveInfo(Context context, String account, DevFirmwaveInfo info) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(key(account, info.getDeviceId(), info.getType()), GSON.toJson(info)).commit();
    }

    private static String key(String account, String deviceId, int type) {
        return account + "_" + deviceId + "_" + type;
    }
}
