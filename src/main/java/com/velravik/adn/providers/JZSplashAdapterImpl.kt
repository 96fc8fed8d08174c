/*
 * Loads a full-screen splash ad into the given container and passes its lifetime events to the ad
 * manager and the caller. Receipt and click go to AdNetworkManager. Close and failure both end the
 * splash through OneTimeImpl, which wraps the caller's callback. The returned JZSplashAd lets the
 * caller release the SDK ad.
 */
package com.velravik.adn.providers

import android.app.Activity
import android.os.Build
import android.util.DisplayMetrics
import android.view.ViewGroup

import cn.zallazo.admin.ad.bean.AdInfo
import cn.zallazo.admin.ad.bean.AdSize
import cn.zallazo.admin.ad.impl.SplashAd
import cn.zallazo.admin.ad.listener.SplashAdListener
import cn.zallazo.admin.exception.AdError

import com.velravik.adn.AdNetworkManager
import com.velravik.adn.AdnSplashAd
import com.velravik.adn.AdnSplashAdapter
import com.velravik.adn.AdnSplashAdapterCallback
import com.velravik.adn.AdnSplashConfig
import com.velravik.adn.OneTimeImpl
import com.velravik.sdk.utils.LogUtil

class JZSplashAdapterImpl : AdnSplashAdapter {

    override fun loadSplashAdWithContainer(
        activity: Activity,
        container: ViewGroup,
        config: AdnSplashConfig,
        cb: AdnSplashAdapterCallback,
    ): AdnSplashAd {
        LogUtil.i(TAG, "loadSplashAdWithContainer enter")
        // Close and failure both call onSplashAdFinish on this wrapper rather than on cb directly.
        val impl = OneTimeImpl(cb)
        val ad = SplashAd(activity, container)
        // The slot ID is fixed here, unlike the service adapter, which takes its position ID from
        // the caller.
        ad.adId = SLOT_ID
        ad.setSkipViewToTop()
        ad.channel = Build.BRAND
        // getRealMetrics gives the full display size including system bars, for example 1080x2400,
        // and that whole size becomes the ad size.
        val outMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getRealMetrics(outMetrics)
        ad.adSize = AdSize(outMetrics.widthPixels, outMetrics.heightPixels)
        LogUtil.i(TAG, "loadSplashAdWithContainer size = ${outMetrics.widthPixels}, ${outMetrics.heightPixels}")
        ad.skipTime = 5000
        ad.setAdListener(object : SplashAdListener() {

            /** 当广告返回后调用 */
            override fun onAdReceive(adInfo: AdInfo?) {
                LogUtil.i(TAG, "onAdReceive")
                // The manager is told the splash is showing when the ad is received, before
                // exposure is reported.
                AdNetworkManager.onSplashAdShow()
            }

            /** 当广告曝光后调用 */
            override fun onAdExpose(adInfo: AdInfo?) {
                LogUtil.i(TAG, "onAdExpose")
            }

            /** 当广告点击后调用 */
            override fun onAdClick(adInfo: AdInfo?) {
                LogUtil.i(TAG, "onAdClick")
                AdNetworkManager.onSplashAdClicked()
            }

            override fun onAdSkip(adInfo: AdInfo?) {
                LogUtil.i(TAG, "onAdSkip")
            }

            override fun onAdTick(millisUntilFinished: Long) {
                LogUtil.i(TAG, "onAdTick")
            }

            override fun onAdClose(adInfo: AdInfo?) {
                LogUtil.i(TAG, "onAdClose")
                impl.onSplashAdFinish()
            }

            override fun onAdFailed(error: AdError?) {
                val code = error?.errorCode()
                val msg = error?.errorMsg()
                LogUtil.w(TAG, "onAdFailed $code, $msg")
                // Ending on failure as well means the caller moves on whether or not an ad
                // appears.
                impl.onSplashAdFinish()
            }
        })
        LogUtil.i(TAG, "loadSplashAdWithContainer load ad")
        ad.loadAd()
        LogUtil.i(TAG, "loadSplashAdWithContainer load ad returned")


        // Returned right after loadAd, before any listener event has necessarily arrived.
        return JZSplashAd(ad)
    }

    companion object {
        private const val TAG = "AdNetwork/JZSplash"

        private const val SLOT_ID = "56148393"
    }
}
