/*
 * Static helpers over an Update model and the UPDATE_SETTINGS shared preferences. They classify an
 * update as forced or optional, build per-version preference keys, and decide whether the prompt
 * is suppressed by the never-show flag or postponed by the show-later timestamp. Keys are prefixed
 * with the new version code, so choices made for one version do not carry over to the next.
 */
package com.bd.update.utils;

import android.content.Context;

import com.bd.update.Update;

public class UpdateHelper {
    public static final String UPDATE_SETTINGS = "UPDATE_SETTINGS";
    public static final long LATER_SHOW_PERIOD = 172800000; // 2days

    /**
     * Only is_force_update 0 counts as optional and only 1 as forced; any other value is neither.
     */
    public static boolean isNoneForceUpdate(Update mLatestModel) {
        return mLatestModel.getIs_force_update() == 0;
    }

    public static boolean isForceUpdate(Update mLatestModel) {
        return mLatestModel.getIs_force_update() == 1;
    }

    public static boolean isValid(String latestVer, String curVer) {
        return StringUtils.isEquals(latestVer, curVer);
    }

    public static String getNeverShowKey(Update mUpdate) {
        return mUpdate.getNew_version_code() + "_NeverShowChecked";
    }

    public static boolean isNeverShow(Context ctx, Update mUpdate){
        if(isForceUpdate(mUpdate)){
            return false;
        }

        return isNeverShowChecked(ctx, mUpdate);
    }

    public static boolean isNeverShowChecked(Context ctx, Update mUpdate) {
        return ctx.getSharedPreferences(UPDATE_SETTINGS, Context.MODE_PRIVATE)
                .getBoolean(getNeverShowKey(mUpdate), false);
    }

    /**
     * An optional update times out once more than LATER_SHOW_PERIOD has passed since the stored
     * show-later time. A missing key reads as 0, which is long past. Every update that is not
     * optional returns true at once.
     */
    public static boolean isLaterShowTimeout(Context ctx, Update mUpdate) {
        if (UpdateHelper.isNoneForceUpdate(mUpdate)) {
            long lastTime = ctx.getSharedPreferences(UPDATE_SETTINGS, Context.MODE_PRIVATE).
                    getLong(getShowLaterKey(mUpdate), 0);

            long now = System.currentTimeMillis();
            if (now - lastTime > LATER_SHOW_PERIOD) {
                return true;
            } else {
                return false;
            }
        }

        return true;
    }

    public static void persistentNeverShowStatus(Context ctx, boolean status,
                                                 Update mUpdate) {
        ctx.getSharedPreferences(UPDATE_SETTINGS, Context.MODE_PRIVATE).edit()
                .putBoolean(getNeverShowKey(mUpdate), status).commit();
    }

    public static String getShowLaterKey(Update mUpdate) {
        return mUpdate.getNew_version_code() + "_showLater";
    }

    public static String getNewApkName(Update mLatestModel) {
        return "velravik_" + mLatestModel.getNew_version_name() + ".apk";
    }
}
