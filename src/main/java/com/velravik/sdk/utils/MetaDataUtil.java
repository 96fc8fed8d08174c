/*
 * Reads named values from the application's manifest meta-data. Each lookup fetches the bundle
 * afresh from the PackageManager, and a missing bundle or key yields "" or 0 rather than null or
 * an exception.
 */
package com.velravik.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the app's configuration from the application's meta-data in the manifest.
 */
public class MetaDataUtil {
    public static final String CORE_CODE = "CORE_CODE";
    public static final String CLIENT_ID = "CLIENT_ID";
    public static final String API_TYPE = "API_TYPE";
    public static final String BUGLY_ID = "BUGLY_ID";

    public static String getCoreCode(Context context) {
        return getString(context, CORE_CODE);
    }

    public static String getClientId(Context context) {
        return getString(context, CLIENT_ID);
    }

    public static int getApiType(Context context) {
        Bundle metaData = getMetaData(context);
        // Bundle.getInt returns 0 when the key is absent or holds a non-integer, so 0 covers every
        // unreadable case.
        return metaData == null ? 0 : metaData.getInt(API_TYPE);
    }

    public static String getBuglyId(Context context) {
        return getString(context, BUGLY_ID);
    }

    private static String getString(Context context, String key) {
        Bundle metaData = getMetaData(context);
        if (metaData == null) {
            return "";
        }
        // get() rather than getString(), so values the manifest stores as numbers or booleans
        // still come back as text, e.g. 12345 becomes "12345".
        Object value = metaData.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, which getString and
            // getApiType handle.
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
