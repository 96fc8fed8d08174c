/*
 * Base class for the third-party login handlers. The constructor stores the activity and name,
 * then calls the subclass init, which normally binds loginHanlder to a ShareSDK platform. Callers
 * set an AuthListener and then call authorize. ShareSDK's completion, error and cancel callbacks
 * become AuthListener calls that carry an account type and a credential string.
 */
package com.velravik.thirdlogin.platform;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;

import com.velravik.thirdlogin.listener.AuthListener;

import java.util.HashMap;

public abstract class ThirdPlatform {
    protected Platform loginHanlder;

    protected Activity activity;
    protected AuthListener authListener;
    private String platformName;

    public ThirdPlatform(Activity activity, String platformName) {
	this.platformName = platformName;
	this.activity = activity;
	// init runs before any subclass field initializer. A subclass field with an explicit
	// initializer would therefore overwrite whatever init stored in it.
	init();
    }

    public String getPlatformName() {
	return platformName;
    }

    public abstract void init();

    public void authorize(){
	// HuaweiPlatform never sets loginHanlder, so calling through it for "huawei" would throw
	// NullPointerException.
	if (!platformName.equals("huawei")) {
		loginHanlder.authorize();
	}
    }

    public void setAuthListener(AuthListener authListener) {
	// Must be called before authorize, since the callbacks below deliver results to this listener.
	this.authListener = authListener;
	if (!platformName.equals("huawei")) {
	    loginHanlder.setPlatformActionListener(new PlatformActionListener() {

		public void onError(Platform platform, int action,
			Throwable t) {
		    authListener.onFailure(t.toString());
		}

		public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		    PlatformDb db = platform.getDb();
		    String s = db.getToken();
		    s = db.getUserGender();
		    s = db.getUserIcon();
		    s = db.getUserId();
		    s = db.getUserName();
		    s = db.getTokenSecret();
		    // Account types: 1 QQ, 2 Wechat, 3 SinaWeibo, 4 GooglePlus, 5 Facebook, 6 Twitter,
		    // else 0. Each is found by comparing the platform name with that SDK's NAME constant.
		    int accountType=0;
		    if (platform.getName() == QQ.NAME) {
			accountType=1;
		    } else if (platform.getName() == Wechat.NAME) {
			accountType=2;

		    } else if (platform.getName() == SinaWeibo.NAME) {
			accountType = 3;
		    } else if (platform.getName() == GooglePlus.NAME) {
			accountType = 4;
		    } else if (platform.getName() == Facebook.NAME) {
			accountType = 5;
		    } else if (platform.getName() == Twitter.NAME) {
			accountType = 6;
		    }
		    // Credential format by type. For example, Wechat token "t" and id "u" give "t u".
		    // Twitter joins token, secret, id and name with single spaces. All other types send
		    // the token alone.
		    if (accountType == 2) {
			authListener.onSuccess(accountType, db.getToken() + " "
				+ db.getUserId());
		    } else if (accountType == 6) {
			authListener.onSuccess(accountType, db.getToken() + " "
				+ db.getTokenSecret() + " " + db.getUserId()
				+ " " + db.getUserName());
		    } else {
			authListener.onSuccess(accountType, db.getToken());
		    }
		    Log.e("ThirdPlatform", "onSuccess"
			    + " accountType:" + platform.getName() + " id : "
			    + db.getUserId() + " username : "
			    + db.getUserName());
		}

		public void onCancel(Platform platform, int action) {
		    authListener.onCancel();
		}
	    });
	}
    }

    /**
     * write for huawei login
     */
    public void authOnActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
