/*
 * Twitter login through ShareSDK. init stores the Twitter platform as the inherited login handler.
 * The listener, authorize and activity-result methods pass their arguments straight to the base
 * class, so they behave exactly as the base class does.
 */
package com.velravik.video.oauth.platform;

import android.app.Activity;
import android.content.Intent;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.twitter.Twitter;

import com.velravik.video.oauth.listener.AuthListener;

public class TwitterPlatform extends ThirdPlatform {

  public TwitterPlatform(Activity activity, String appKey) {
    super(activity, appKey);
  }


  @Override
  public void init() {
    loginHanlder = ShareSDK.getPlatform(Twitter.NAME);
  }


  @Override
  public void setAuthListener(AuthListener listener) {
    super.setAuthListener(listener);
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
