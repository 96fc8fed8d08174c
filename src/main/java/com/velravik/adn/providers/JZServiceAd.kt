/*
 * Wraps a ServiceAd so callers can hold it as an AdnServiceAd.
 */
package com.velravik.adn.providers

import cn.zallazo.admin.ad.impl.ServiceAd

import com.velravik.adn.AdnServiceAd

class JZServiceAd(private val ad: ServiceAd) : AdnServiceAd {
    override fun close() {
    }
}
