/*
 * Sina Weibo login via ShareSDK. ThirdPlatform reports success as account type 3 with the token
 * alone.
 */
package com.velravik.thirdlogin.platform;

import android.app.Activity;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

public class WeiboPlatform extends ThirdPlatform {

	public WeiboPlatform(Activity activity, String platformName) {
		super(activity, platformName);
	}

	@Override
	public void init() {
        loginHanlder = cn.sharesdk.framework.ShareSDK.getPlatform(SinaWeibo.NAME);
	}
}
