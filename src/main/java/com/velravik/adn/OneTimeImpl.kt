/*
 * Wraps a splash callback so only the first onSplashAdFinish reaches the downstream callback; each
 * later call is logged with its count instead.
 */
package com.velravik.adn

import com.velravik.sdk.utils.LogUtil

import java.util.concurrent.atomic.AtomicInteger

class OneTimeImpl(
    private val downStream: AdnSplashAdapterCallback,
) : AdnSplashAdapterCallback {
    private val counter = AtomicInteger(0)

    override fun onSplashAdFinish() {
        // getAndIncrement is atomic, so among concurrent callers exactly one sees 0.
        val cbTimes = counter.getAndIncrement()
        if (cbTimes == 0) {
            downStream.onSplashAdFinish()
        } else {
            LogUtil.i("AdNetwork", "AdNetwork/OneTimeCb multiple called: $cbTimes")
        }
    }
}
