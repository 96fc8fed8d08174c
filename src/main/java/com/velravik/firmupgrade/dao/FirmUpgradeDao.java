package com.velravik.firmupgrade.dao;

import android.content.Context;

/**
 * The last known firmware upgrade status of each device: 0 latest, 1 newer firmware available,
 * 2 upgrading, 3 upgrade done, 4 upgrade failed. Kept in the app's preferences.
 */
public class FirmUpgradeDao {
    private static final String PREFS = "firm_upgrade_status";

    /**
     * 0 for a device never checked.
     */
    public static int getDevUpgradeStatus(Context context, String deviceId) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(deviceId, 0);
    }

    public static void setDevUpgradeStatus(Context context, String deviceId, int status) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(deviceId, status).commit();
    }
}
