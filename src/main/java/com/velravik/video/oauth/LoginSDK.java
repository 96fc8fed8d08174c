package com.velravik.video.oauth;

import android.app.Activity;

import com.velravik.video.oauth.platform.GooglePlatform;
import com.velravik.video.oauth.platform.ThirdPlatform;

/**
 * Makes the sign-in handler for a platform name. Only "google" has one in this build: the
 * ShareSDK handlers of this package are not built (see the README), so any other name gives
 * null, as an unknown name does in the older com.velravik.thirdlogin.LoginSDK.
 */
public class LoginSDK {

    public static ThirdPlatform getPlatform(Activity activity, String platformName) {
        if ("google".equals(platformName)) {
            return new GooglePlatform(activity, platformName);
        }
        return null;
    }
}
