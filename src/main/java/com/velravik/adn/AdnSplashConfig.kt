/*
 * Load options for a splash ad; the warm splash screen passes false for cold start.
 */
package com.velravik.adn

data class AdnSplashConfig(
    val isColdStart: Boolean,
)
