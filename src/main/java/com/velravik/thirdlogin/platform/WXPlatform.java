/*
 * WeChat login via ShareSDK's Wechat platform. ThirdPlatform reports account type 2 with the token
 * and user id joined by a space.
 */
package com.velravik.thirdlogin.platform;

import android.app.Activity;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class WXPlatform extends ThirdPlatform {

    public WXPlatform(Activity activity, String platformName) {
	super(activity, platformName);
    }

    @Override
    public void init() {
        loginHanlder = cn.sharesdk.framework.ShareSDK.getPlatform(Wechat.NAME);
    }

}
