package cn.zallazo.admin;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the ad SDK behind this package (outside code): it keeps the app's set-up, and the
 * ads it loads show nothing (see SplashAd, ServiceAd).
 */
public class AdSdk {
    private static final String SDK_VERSION = "stand-in";
    private static final AdSdk INSTANCE = new AdSdk();

    /**
     * Receives the outcome of init.
     */
    public interface InitCallback {
        void onInitResult(boolean success);
    }

    private String baseHttp;
    private String wxAppId;
    private String appId;

    private AdSdk() {
    }

    public static AdSdk getInstance() {
        return INSTANCE;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public void setBaseHttp(String baseHttp) {
        this.baseHttp = baseHttp;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    /**
     * Succeeds when an app id and the server address are set; the callback runs before this
     * returns.
     */
    public void init(Context context, String appId, InitCallback callback) {
        boolean success = context != null && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(baseHttp);
        if (success) {
            this.appId = appId;
        }
        if (callback != null) {
            callback.onInitResult(success);
        }
    }

    public boolean isInitialized() {
        return appId != null;
    }
}
