package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for WeChat's old open SDK (com.tencent.mm.sdk, not served). Billing answers unpaid:
 * the handle sees WeChat only when its package is installed, and no request ever reaches a
 * WeChat app, so sendReq returns false and no payment is made.
 */
public class WXAPIFactory {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context.getApplicationContext());
    }

    private static class StandInApi implements IWXAPI {
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        /**
         * Registering succeeds only when WeChat is installed, as in the real SDK.
         */
        @Override
        public boolean registerApp(String appId) {
            return isWXAppInstalled();
        }

        @Override
        public void unregisterApp() {
            // registerApp keeps no state here, so there is nothing to release.
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return isWXAppInstalled();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // No WeChat app stands behind this stand-in, so nothing delivers the request and the
            // order stays unpaid.
            return false;
        }
    }
}
