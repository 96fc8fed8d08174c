/*
 * Loads and shows a Ubix splash ad inside the caller's container. Shows and clicks are reported to
 * AdNetworkManager, while dismissal and failure both end the splash through a OneTimeImpl wrapper
 * around the caller's callback. The returned UbixSplashAd holder receives the SDK ad before
 * loading starts. The companion's initialize sets up the SDK with the app ID and the given OAID.
 */
package com.velravik.adn.providers

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import com.ubimax.api.UMTAdSdk
import com.ubimax.api.bean.UMTSplashAd

import com.velravik.adn.AdNetworkManager
import com.velravik.adn.AdnSplashAd
import com.velravik.adn.AdnSplashAdapter
import com.velravik.adn.AdnSplashAdapterCallback
import com.velravik.adn.AdnSplashConfig
import com.velravik.adn.OneTimeImpl
import com.velravik.sdk.utils.LogUtil

/**
 * Splash ads from the Ubix network. Has no state, so it travels as an Intent extra.
 */
class UbixSplashAdapterImpl : AdnSplashAdapter {

    override fun loadSplashAdWithContainer(
        activity: Activity,
        container: ViewGroup,
        config: AdnSplashConfig,
        cb: AdnSplashAdapterCallback,
    ): AdnSplashAd {
        LogUtil.i(TAG, "loadSplashAdWithContainer enter")
        // Dismiss and failure both finish through this wrapper, so the caller goes on either way.
        val impl = OneTimeImpl(cb)
        // The holder is created first so it can be returned at once, while the SDK ad inside it
        // stays reachable for later destruction.
        val holder = UbixSplashAd()
        val ad = UMTSplashAd(activity, SLOT_ID, object : UMTSplashAd.Listener {
            override fun onAdShow() {
                LogUtil.i(TAG, "onAdShow")
                AdNetworkManager.onSplashAdShow()
            }

            override fun onAdClicked() {
                LogUtil.i(TAG, "onAdClicked")
                AdNetworkManager.onSplashAdClicked()
            }

            override fun onAdDismissed() {
                LogUtil.i(TAG, "onAdDismissed")
                impl.onSplashAdFinish()
            }

            override fun onAdFailed(code: Int, message: String?) {
                // The code and message are only logged; AdNetworkManager hears only of shows and
                // clicks.
                LogUtil.w(TAG, "onAdFailed $code, $message")
                impl.onSplashAdFinish()
            }
        })
        // This is set before loadAndShow, so the holder already holds the ad while the load is
        // still running.
        holder.ad = ad
        ad.loadAndShow(container)
        // The caller closes the holder to destroy the ad.
        return holder
    }

    companion object {
        private const val TAG = "AdNetwork/UbixSplash"

        private const val META_UBIX_APP_ID = "YOUR_UBIX_APP_ID"

        private const val SLOT_ID = "YOUR_UBIX_SPLASH_SLOT_ID"

        /**
         * 初始化广告 SDK
         */
        fun initialize(appContext: Context, oaid: String) {
            UMTAdSdk.init(appContext, META_UBIX_APP_ID, oaid)
            // This reads back isInitialized() right after init, so a failed start appears as false
            // in the log.
            LogUtil.i(TAG, "initialize ubix sdk: ${UMTAdSdk.isInitialized()}")
        }
    }
}
