package com.velravik.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velravik.sdk.Velravik;

import java.util.Locale;
import java.util.UUID;

/**
 * Identifies this installation to the platform.
 */
public class PhoneUtil {
    private static final String SP_NAME = "Velravik";
    private static final String KEY_APP_DID = "app_did";
    private static final String KEY_UNIQUE_ID = "unique_id";

    /**
     * The device id the platform gave this installation (saved by BaseRequest.setAppDid), else
     * this installation's own unique id.
     */
    public static String getAppDid() {
        Context context = Velravik.get().getBuilder().getContext();
        String appDid = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_APP_DID, "");
        return TextUtils.isEmpty(appDid) ? getUniqueID(context) : appDid;
    }

    /**
     * A random id made on first use and kept for the life of the installation.
     */
    public static synchronized String getUniqueID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_UNIQUE_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_UNIQUE_ID, id).commit();
        }
        return id;
    }

    /**
     * The language a device being set up speaks its voice prompts in: Chinese for a Chinese
     * phone, else English.
     */
    public static String getAirlinkLanguage() {
        return Locale.getDefault().getLanguage().startsWith("zh") ? "zh" : "en";
    }
}
