/*
 * Splash settings holding an ad platform, three millisecond protect spans and a package list.
 */
package com.velravik.adn

data class AdnSplashPolicy(
    val adPlatform: String,
    val coldProtectMillis: Long,
    val hotProtectMillis: Long,
    val installProtectMillis: Long,
    val packageProtectList: List<String>,
)
