/*
 * Checks whether a package is installed by asking PackageManager for its info: finding it means
 * installed. The two helpers apply this check to two fixed payment-app package names.
 */
package com.velravik.cloud.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether payment apps are installed.
 */
public class AppCheck {
    private static final String WEIXIN_PACKAGE = "com.tencent.mm";
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static boolean isInstalled(Context context, String packageName) {
        // Null or empty input answers false without calling PackageManager.
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeixinInstalled(Context context) {
        return isInstalled(context, WEIXIN_PACKAGE);
    }

    public static boolean isAlipayInstalled(Context context) {
        return isInstalled(context, ALIPAY_PACKAGE);
    }
}
