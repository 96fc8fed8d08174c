/*
 * Builds a banner-style ServiceAd inside a caller's container and reports a shown ad to the caller
 * once. Each bind creates, configures and loads a new ServiceAd whose listener logs events. The
 * first expose, click or close event fires reportCount, guarded by a flag that all binds of this
 * adapter share.
 */
package com.velravik.adn.providers

import android.app.Activity
import android.os.Build
import android.view.ViewGroup

import cn.zallazo.admin.ad.bean.AdInfo
import cn.zallazo.admin.ad.impl.ServiceAd
import cn.zallazo.admin.ad.listener.BannerAdListener
import cn.zallazo.admin.exception.AdError

import com.velravik.adn.AdnServiceAd
import com.velravik.adn.AdnServiceAdAdapter
import com.velravik.sdk.utils.LogUtil

class JZServiceAdAdapterImpl(
    private val posId: String,
    private val reportCount: () -> Unit,
) : AdnServiceAdAdapter {

    /**
     * Shared by every ad bound through this adapter, so there is at most one report per adapter
     * instance.
     */
    private var countReported: Boolean = false

    init {
        LogUtil.i(TAG, "create service ad enter: $posId")
    }

    /**
     * The flag is set only after the call, so if reportCount throws, a later event may try to
     * report again.
     */
    private fun reportCountOnce() {
        if (countReported) return
        reportCount.invoke()
        countReported = true
    }

    override fun bindServiceAdWithContainer(
        activity: Activity,
        container: ViewGroup,
    ): AdnServiceAd {
        LogUtil.i(TAG, "bind service ad enter")
        val ad = ServiceAd(activity, container)
        ad.adId = posId
        ad.showCloseView()
        ad.channel = Build.BRAND
        ad.setAdListener(object : BannerAdListener() {

            /** 当广告返回后调用 */
            override fun onAdReceive(adInfo: AdInfo?) {
                LogUtil.i(TAG, "onAdReceive")
            }

            /** 当广告曝光后调用 */
            override fun onAdExpose(adInfo: AdInfo?) {
                LogUtil.i(TAG, "onAdExpose")
                // Exposure, click and close all try to report, so a click with no recorded
                // exposure still counts once.
                reportCountOnce()
            }

            /** 当广告点击后调用 */
            override fun onAdClick(adInfo: AdInfo?) {
                LogUtil.i(TAG, "onAdClick")
                reportCountOnce()
            }

            override fun onAdClose(adInfo: AdInfo?) {
                LogUtil.i(TAG, "onAdClose")
                reportCountOnce()
            }

            /**
             * 当广告加载失败时调用
             * @param error 失败原因
             */
            override fun onAdFailed(error: AdError?) {
                // A failed load only logs and never reports a count.
                val code = error?.errorCode()
                val msg = error?.errorMsg()
                LogUtil.w(TAG, "onAdFailed $code, $msg")
            }
        })
        ad.loadAd()

        return JZServiceAd(ad)
    }

    companion object {
        private const val TAG = "AdNetwork/JZService"
        const val HOME_PAGE_POS_ID = "71006925"
        const val MSG_PAGE_POS_ID = "13654770"

        const val MSG_LIST_BANNER_POS_ID = "18955679"
    }
}
