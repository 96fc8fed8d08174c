package com.velravik.sdk.utils;

import android.content.Context;

import java.util.Locale;

/**
 * The system language in the form the platform takes: the ISO language code ("en", "fr"), with
 * Chinese told apart by script as "zh-Hans" or "zh-Hant".
 */
public class LanguageUtil {

    public static String getCurrentSystemLanguage(Context context) {
        Locale locale = locale(context);
        if (!"zh".equals(locale.getLanguage())) {
            return locale.getLanguage();
        }
        String script = locale.getScript();
        if (script.isEmpty()) {
            // Without a script, the traditional-character regions give Hant.
            String country = locale.getCountry();
            script = "TW".equals(country) || "HK".equals(country) || "MO".equals(country) ? "Hant" : "Hans";
        }
        return "Hant".equals(script) ? "zh-Hant" : "zh-Hans";
    }

    public static boolean isChineseSystem(Context context) {
        return "zh".equals(locale(context).getLanguage());
    }

    @SuppressWarnings("deprecation")
    private static Locale locale(Context context) {
        return context.getResources().getConfiguration().locale;
    }
}
