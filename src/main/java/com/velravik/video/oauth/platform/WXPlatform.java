/*
 * WeChat login: init looks up the Wechat platform in ShareSDK and keeps it as the inherited login
 * handler for the base class.
 */
package com.velravik.video.oauth.platform;

import android.app.Activity;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class WXPlatform extends ThirdPlatform {
  public WXPlatform(Activity activity, String appKey) {
    super(activity, appKey);
  }

  @Override
  public void init() {
    loginHanlder = ShareSDK.getPlatform(Wechat.NAME);
  }
}
