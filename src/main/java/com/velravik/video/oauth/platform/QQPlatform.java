/*
 * QQ login: init looks up the QQ platform in ShareSDK and stores it as the inherited login
 * handler.
 */
package com.velravik.video.oauth.platform;

import android.app.Activity;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

public class QQPlatform extends ThirdPlatform {
  public QQPlatform(Activity activity, String appKey) {
    super(activity, appKey);
  }

  @Override
  public void init() {
    loginHanlder = ShareSDK.getPlatform(QQ.NAME);
  }
}
