/*
 * Maps a platform name to a newly built ThirdPlatform subclass. Each constructor calls init, so
 * the returned handler is already bound to its login backend. The caller then sets the listener
 * and calls authorize on it.
 */
package com.velravik.thirdlogin;

import android.app.Activity;

import com.velravik.thirdlogin.platform.FacebookPlatform;
import com.velravik.thirdlogin.platform.GooglePlatform;
import com.velravik.thirdlogin.platform.HuaweiPlatform;
import com.velravik.thirdlogin.platform.QQPlatform;
import com.velravik.thirdlogin.platform.ThirdPlatform;
import com.velravik.thirdlogin.platform.TwitterPlatform;
import com.velravik.thirdlogin.platform.WXPlatform;
import com.velravik.thirdlogin.platform.WeiboPlatform;

public class LoginSDK {
    /**
     * 得到登录的处理类
     */
    public static ThirdPlatform getPlatform(Activity activity, String platformName){
	// Stays null for any name not listed below; for example "instagram" returns null, so callers
	// must check the result.
	ThirdPlatform loginHandler=null;
	// Switching on a null string throws NullPointerException. Matching is exact and
	// case-sensitive, so "QQ" also gives null.
	switch (platformName) {
	case "weibo":
	    loginHandler = new WeiboPlatform(activity, platformName);
	    break;
	case "qq":
	    loginHandler = new QQPlatform(activity, platformName);
	    break;
	case "weixin":
	    loginHandler = new WXPlatform(activity, platformName);
	    break;
	case "twitter":
	    loginHandler = new TwitterPlatform(activity, platformName);
	    break;
	case "facebook":
	    loginHandler = new FacebookPlatform(activity, platformName);
	    break;
	case "google":
	    loginHandler = new GooglePlatform(activity, platformName);
	    break;
        case "huawei":
            loginHandler = new HuaweiPlatform(activity, platformName);
            break;
	}
	return loginHandler;
    }
}
