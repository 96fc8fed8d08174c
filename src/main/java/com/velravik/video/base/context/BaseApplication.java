package com.velravik.video.base.context;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application base: keeps the application context where code without a context of its
 * own (presenters, helpers) can reach it.
 */
public class BaseApplication extends Application {
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }
}
