/*
 * Twitter login via ShareSDK's Twitter platform. Each override only calls ThirdPlatform, so
 * success delivers account type 6 with token, token secret, user id and user name joined by single
 * spaces.
 */
package com.velravik.thirdlogin.platform;

import android.app.Activity;
import android.content.Intent;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.twitter.Twitter;

import com.velravik.thirdlogin.listener.AuthListener;

public class TwitterPlatform extends ThirdPlatform {

    public TwitterPlatform(Activity activity, String platformName) {
	super(activity, platformName);
    }

    @Override
    public void init() {
        loginHanlder = cn.sharesdk.framework.ShareSDK.getPlatform(Twitter.NAME);
    }

    @Override
    public void setAuthListener(AuthListener authListener) {
	super.setAuthListener(authListener);
    }

    @Override
    public void authorize() {
	super.authorize();
    }

    @Override
    public void authOnActivityResult(int requestCode, int resultCode, Intent data) {
	super.authOnActivityResult(requestCode, resultCode, data);
    }
}
