/*
 * Base for third-party sign-in platforms. It holds the host activity, a platform name and the
 * AuthListener that subclasses report results to, and it calls the subclass init hook during
 * construction.
 */
package com.velravik.video.oauth.platform;

import android.app.Activity;
import android.content.Intent;

import com.velravik.video.oauth.listener.AuthListener;

public abstract class ThirdPlatform {
    private String platformName;
    protected Activity activity;
    protected AuthListener authListener;

    public ThirdPlatform(Activity activity, String platformName) {
        this.platformName = platformName;
        this.activity = activity;
        // Runs before any subclass constructor body or field initializer, so init implementations
        // cannot rely on subclass fields.
        init();
    }

    public String getPlatformName() {
        return platformName;
    }

    public abstract void init();

    public void authorize() {
        if (platformName.equals("huawei")) {
        }
    }

    public void setAuthListener(AuthListener authListener) {
        this.authListener = authListener;
    }


    public  void authOnActivityResult(int requestCode, int resultCode, Intent data){

    }
}
