/*
 * Facebook login through ShareSDK. init binds the SDK's Facebook platform and passes true to
 * SSOSetting. Listener wiring and the authorize call are ThirdPlatform's, and success is reported
 * as account type 5 with the token.
 */
package com.velravik.thirdlogin.platform;

import android.app.Activity;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.ShareSDK;

import com.velravik.thirdlogin.listener.AuthListener;

import java.util.Arrays;
import java.util.List;

public class FacebookPlatform extends ThirdPlatform {
    private List<String> permissions;

    public FacebookPlatform(Activity activity, String platformName) {
	super(activity, platformName);
    }

    @Override
    public void init() {
        // Runs from ThirdPlatform's constructor, before this class's own field initializers.
        loginHanlder = cn.sharesdk.framework.ShareSDK.getPlatform(Facebook.NAME);
	loginHanlder.SSOSetting(true);
    }

    @Override
    public void setAuthListener(AuthListener authListener) {
	super.setAuthListener(authListener);
    }

    @Override
    public void authorize() {
	super.authorize();
	permissions = Arrays.asList("email", "user_likes", "user_status",
		"user_photos", "user_birthday", "public_profile",
		"user_friends");
    }

}
