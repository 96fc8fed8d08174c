/*
 * Sina Weibo login: init looks up the SinaWeibo platform in ShareSDK and keeps it as the inherited
 * login handler for the base class.
 */
package com.velravik.video.oauth.platform;

import android.app.Activity;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

public class WeiboPlatform extends ThirdPlatform {
  public WeiboPlatform(Activity activity, String appKey) {
    super(activity, appKey);
  }

  @Override
  public void init() {
    loginHanlder = ShareSDK.getPlatform(SinaWeibo.NAME);
  }
}
