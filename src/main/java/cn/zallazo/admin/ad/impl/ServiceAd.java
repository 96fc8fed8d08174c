package cn.zallazo.admin.ad.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import cn.zallazo.admin.AdSdk;
import cn.zallazo.admin.ad.listener.BannerAdListener;
import cn.zallazo.admin.exception.AdError;

/**
 * Stand-in for the banner (service) ad of the ad SDK behind this package (outside code). It shows
 * no ad: loadAd reports "no ad" to the listener on the main thread, or "not initialized" before
 * AdSdk.init has succeeded.
 */
public class ServiceAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adId;
    private String channel;
    private boolean closeViewShown;
    private BannerAdListener listener;

    public ServiceAd(Activity activity, ViewGroup container) {
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void showCloseView() {
        closeViewShown = true;
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final BannerAdListener target = listener;
        final AdError error = AdSdk.getInstance().isInitialized()
                ? new AdError(AdError.ERROR_NO_AD, "no ad for " + adId)
                : new AdError(AdError.ERROR_NOT_INITIALIZED, "ad sdk not initialized");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onAdFailed(error);
                }
            }
        });
    }
}
