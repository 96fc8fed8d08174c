/*
 * Platform subclass whose init binds nothing; LoginSDK.getPlatform has no case that creates it.
 */
package com.velravik.thirdlogin.platform;

import android.app.Activity;

public class InstagramPlatform extends ThirdPlatform {

    public InstagramPlatform(Activity activity, String platformName) {
	super(activity, platformName);
    }

    @Override
    public void init() {
    }

}
