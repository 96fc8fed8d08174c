/*
 * Wraps a SplashAd as an AdnSplashAd; closing it releases the ad.
 */
package com.velravik.adn.providers

import cn.zallazo.admin.ad.impl.SplashAd

import com.velravik.adn.AdnSplashAd

class JZSplashAd(private val ad: SplashAd) : AdnSplashAd {
    override fun close() {
        ad.release()
    }
}
