/*
 * A single notification that a splash ad is done and its screen may close.
 */
package com.velravik.adn

interface AdnSplashAdapterCallback {
    fun onSplashAdFinish()
}
