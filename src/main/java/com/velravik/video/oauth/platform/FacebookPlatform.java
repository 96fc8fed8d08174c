/*
 * Facebook login through ShareSDK. init fetches the Facebook platform as the inherited login
 * handler and turns on single sign-on. authorize runs the base authorization first, then stores a
 * fixed list of permission names.
 */
package com.velravik.video.oauth.platform;

import android.app.Activity;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.ShareSDK;

import com.velravik.video.oauth.listener.AuthListener;

import java.util.Arrays;
import java.util.List;

public class FacebookPlatform extends ThirdPlatform {

  public FacebookPlatform(Activity activity, String appKey) {
    super(activity, appKey);
  }

  private List<String> permissions;

  @Override
  public void init() {
    loginHanlder = ShareSDK.getPlatform(Facebook.NAME);
    loginHanlder.SSOSetting(true);// 设置使用SSO功能登录Facebook
  }


  @Override
  public void setAuthListener(AuthListener listener) {
    super.setAuthListener(listener);
  }

  @Override
  public void authorize() {
    super.authorize();
    // Arrays.asList gives a fixed-size list, so adding to it throws UnsupportedOperationException.
    permissions =
        Arrays.asList("email", "user_likes", "user_status", "user_photos", "user_birthday",
        "public_profile", "user_friends");
  }
}
