package cn.zallazo.admin.ad.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import cn.zallazo.admin.AdSdk;
import cn.zallazo.admin.ad.bean.AdSize;
import cn.zallazo.admin.ad.listener.SplashAdListener;
import cn.zallazo.admin.exception.AdError;

/**
 * Stand-in for the splash ad of the ad SDK behind this package (outside code). It shows no ad:
 * loadAd reports "no ad" to the listener on the main thread, or "not initialized" before
 * AdSdk.init has succeeded. After release the listener hears nothing.
 */
public class SplashAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adId;
    private String channel;
    private AdSize adSize;
    private int skipTime;
    private boolean skipViewOnTop;
    private SplashAdListener listener;

    public SplashAd(Activity activity, ViewGroup container) {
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

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * In milliseconds.
     */
    public int getSkipTime() {
        return skipTime;
    }

    public void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }

    public void setSkipViewToTop() {
        skipViewOnTop = true;
    }

    public void setAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final AdError error = AdSdk.getInstance().isInitialized()
                ? new AdError(AdError.ERROR_NO_AD, "no ad for " + adId)
                : new AdError(AdError.ERROR_NOT_INITIALIZED, "ad sdk not initialized");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailed(error);
                }
            }
        });
    }

    public void release() {
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
