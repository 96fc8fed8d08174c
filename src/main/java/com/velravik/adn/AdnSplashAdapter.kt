/*
 * Loads a splash ad into a container and reports completion through a callback; it is Serializable
 * so an instance can travel in an Intent extra.
 */
package com.velravik.adn

import android.app.Activity
import android.view.ViewGroup

import java.io.Serializable

interface AdnSplashAdapter : Serializable {
    fun loadSplashAdWithContainer(
        activity: Activity,
        container: ViewGroup,
        config: AdnSplashConfig,
        cb: AdnSplashAdapterCallback,
    ): AdnSplashAd?
}
