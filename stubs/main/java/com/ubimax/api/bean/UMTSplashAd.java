package com.ubimax.api.bean;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.ubimax.api.UMTAdSdk;

/**
 * Stand-in for the Ubix ad SDK (com.ubimax, not served): one splash ad slot. It shows no ad:
 * loadAndShow reports a failure to the listener on the main thread ("not initialized" before
 * UMTAdSdk.init, else "no ad").
 */
public class UMTSplashAd {
    public static final int ERROR_NOT_INITIALIZED = 1001;
    public static final int ERROR_NO_AD = 2001;

    /**
     * What happens to a splash ad; on this stand-in only onAdFailed is ever called.
     */
    public interface Listener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdFailed(int code, String message);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String slotId;
    private Listener listener;

    public UMTSplashAd(Activity activity, String slotId, Listener listener) {
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAndShow(ViewGroup container) {
        final int code = UMTAdSdk.isInitialized() ? ERROR_NO_AD : ERROR_NOT_INITIALIZED;
        final String message = code == ERROR_NO_AD ? "no ad for slot " + slotId : "sdk not initialized";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A destroyed ad tells nobody.
                if (listener != null) {
                    listener.onAdFailed(code, message);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
