package com.velravik.sdk.utils;

import android.content.Context;

/**
 * Keeps the application context for code that has no other way to reach one.
 */
public class ContextUtil {
    private static final ContextUtil INSTANCE = new ContextUtil();
    private Context context;

    private ContextUtil() {
    }

    public static ContextUtil get() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }
}
