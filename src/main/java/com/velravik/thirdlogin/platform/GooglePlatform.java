/*
 * Google login through ShareSDK's GooglePlus platform, with true passed to SSOSetting; success is
 * reported as account type 4.
 */
package com.velravik.thirdlogin.platform;

import android.app.Activity;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;

public class GooglePlatform extends ThirdPlatform {

    public GooglePlatform(Activity activity, String platformName) {
	super(activity, platformName);
    }

    @Override
    public void init() {

        loginHanlder = cn.sharesdk.framework.ShareSDK.getPlatform(GooglePlus.NAME);
	loginHanlder.SSOSetting(true);
    }
}
