/*
 * QQ login: init binds ShareSDK's QQ platform, and ThirdPlatform reports success as account type 1
 * with the token.
 */
package com.velravik.thirdlogin.platform;

import android.app.Activity;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

public class QQPlatform extends ThirdPlatform {
    public QQPlatform(Activity activity, String platformName) {
        super(activity, platformName);
    }

    @Override
    public void init() {
        loginHanlder = cn.sharesdk.framework.ShareSDK.getPlatform(QQ.NAME);
    }
}
