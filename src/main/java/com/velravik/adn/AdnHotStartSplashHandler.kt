/*
 * Hook that shows a splash ad through the given adapter when the app returns to the foreground.
 */
package com.velravik.adn

interface AdnHotStartSplashHandler {
    fun onForegroundShowSplash(adapter: AdnSplashAdapter)
}
