/*
 * Holds a UMTSplashAd assigned after construction; close destroys it, or does nothing while it is
 * unset.
 */
package com.velravik.adn.providers

import com.velravik.adn.AdnSplashAd
import com.ubimax.api.bean.UMTSplashAd

class UbixSplashAd : AdnSplashAd {

    var ad: UMTSplashAd? = null

    override fun close() {
        ad?.destroy()
    }
}
